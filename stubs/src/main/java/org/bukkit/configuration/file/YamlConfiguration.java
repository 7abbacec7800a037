// Stand-in for the Bukkit server API (not served by any registry): a flat YAML file of settings, read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	//A missing or unreadable file gives an empty configuration.
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration cfg = new YamlConfiguration();
		if(file.exists())
		{
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
			{
				Object data = new Yaml().load(in);
				if(data instanceof Map)
				{
					for(Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet())
					{
						cfg.values.put(String.valueOf(e.getKey()), e.getValue());
					}
				}
			}
			catch(Exception e)
			{
				System.out.println("Cannot load " + file + ": " + e);
			}
		}
		return cfg;
	}

	public void set(String path, Object value)
	{
		values.put(path, value);
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(values, out);
		}
	}

	public String getString(String path)
	{
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	//0 where the value is missing or not a number.
	public int getInt(String path)
	{
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
