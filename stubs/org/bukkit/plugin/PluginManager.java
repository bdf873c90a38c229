// Stand-in for the Bukkit API (no registry serves it): hands events to the listeners' @EventHandler
// methods that take them, in EventPriority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Entry<Listener, Method>> handlers = new ArrayList<Entry<Listener, Method>>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
			{
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	public void callEvent(Object event) throws ReflectiveOperationException
	{
		for(EventPriority priority : EventPriority.values())
		{
			for(Entry<Listener, Method> handler : handlers)
			{
				Method method = handler.getValue();
				if(method.getAnnotation(EventHandler.class).priority() == priority && method.getParameterTypes()[0].isInstance(event))
				{
					// A handler's exception reaches the caller here, whereas Bukkit logs it and
					// goes on to the next handler.
					method.invoke(handler.getKey(), event);
				}
			}
		}
	}
}
