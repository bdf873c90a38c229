// Stand-in for the Bukkit API (no registry serves it): a YAML file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private Map<String, Object> values = Collections.emptyMap();

	/**
	 * A missing, empty or unreadable file gives an empty configuration; a read error is printed.
	 */
	public FileConfiguration(File file)
	{
		if(!file.exists())
		{
			return;
		}
		try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
		{
			Map<String, Object> loaded = new Yaml().load(reader);
			if(loaded != null)
			{
				values = loaded;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	private List<?> getList(String path)
	{
		Object value = values.get(path);
		return value instanceof List ? (List<?>)value : Collections.emptyList();
	}

	/**
	 * Keeps numbers and numeric strings, and skips the rest.
	 */
	public List<Integer> getIntegerList(String path)
	{
		List<Integer> result = new ArrayList<Integer>();
		for(Object value : getList(path))
		{
			if(value instanceof Number)
			{
				result.add(((Number)value).intValue());
			}
			else if(value instanceof String)
			{
				try
				{
					result.add(Integer.valueOf(((String)value).trim()));
				}
				catch(NumberFormatException e)
				{
					// Not a number: skipped.
				}
			}
		}
		return result;
	}

	/**
	 * Gives numbers and strings as strings, and skips the rest.
	 */
	public List<String> getStringList(String path)
	{
		List<String> result = new ArrayList<String>();
		for(Object value : getList(path))
		{
			if(value instanceof Number || value instanceof String)
			{
				result.add(String.valueOf(value));
			}
		}
		return result;
	}
}
