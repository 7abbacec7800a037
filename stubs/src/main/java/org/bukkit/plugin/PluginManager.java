// Stand-in for the Bukkit server API (not served by any registry): hands events to the listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> handlers = new ArrayList<Method>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
			{
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}

	//Calls each handler whose parameter takes this event's type.
	public void callEvent(Object event)
	{
		for(int i = 0; i < handlers.size(); i++)
		{
			if(handlers.get(i).getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handlers.get(i).invoke(listeners.get(i), event);
				}
				catch(IllegalAccessException | InvocationTargetException e)
				{
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handlers.get(i));
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
