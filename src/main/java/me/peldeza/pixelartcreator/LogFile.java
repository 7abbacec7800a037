package me.peldeza.pixelartcreator;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

//Hängt Zeilen an die Logdatei an, die Datei wird angelegt wenn sie fehlt.
public class LogFile
{
	private final String path;
	
	public LogFile(String path)
	{
		this.path = path;
	}
	
	public synchronized void println(String line)
	{
		try
		{
			PrintWriter writer = new PrintWriter(new FileWriter(path, true));
			writer.println(line);
			writer.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
