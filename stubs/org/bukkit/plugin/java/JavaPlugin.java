// Stand-in for the Bukkit API (no registry serves it): a plug-in with its data folder plugins/<name>
// and its config.yml there.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Called by the server once, before onEnable.
	 */
	public final void init(String name, Server server)
	{
		this.server = server;
		dataFolder = new File("plugins", name);
	}

	public Server getServer()
	{
		return server;
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		return false;
	}

	/**
	 * Writes the config.yml bundled with the plug-in, only when the data folder has none.
	 */
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if(file.exists())
		{
			return;
		}
		dataFolder.mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			Files.copy(in, file.toPath());
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void reloadConfig()
	{
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}
}
