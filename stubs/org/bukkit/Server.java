// Stand-in for a Bukkit server (none is served here): it loads the plug-in that plugin.yml names and
// runs console lines from standard input until "stop". Players are made on first mention.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	/**
	 * Creates the class that plugin.yml names as main, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public Server() throws ReflectiveOperationException
	{
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>)description.get("commands");
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String)description.get("name"), this);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
		{
			server.dispatch(server.getConsoleSender(), line);
		}
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender()
	{
		return console;
	}

	private Player player(String name)
	{
		return players.computeIfAbsent(name, Player::new);
	}

	private static Location location(String[] words, int from)
	{
		return new Location(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}

	private static Block block(String[] words, int from)
	{
		return new Block(location(words, from), Integer.parseInt(words[from + 3]), words.length > from + 4 ? Byte.parseByte(words[from + 4]) : 0);
	}

	/**
	 * Runs one line as the sender: a command of plugin.yml, or one of the server's own lines.
	 */
	public void dispatch(CommandSender sender, String line) throws ReflectiveOperationException
	{
		String[] words = line.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if(commands.containsKey(words[0].toLowerCase()))
		{
			plugin.onCommand(sender, new Command(), words[0], args);
		}
		else if(words[0].equals("op"))
		{
			player(words[1]).setOp(true);
		}
		else if(words[0].equals("perm"))
		{
			player(words[1]).addPermission(words[2]);
		}
		else if(words[0].equals("tp"))
		{
			player(words[1]).teleport(location(words, 2));
		}
		else if(words[0].equals("as"))
		{
			dispatch(player(words[1]), line.trim().split("\\s+", 3)[2]);
		}
		else if(words[0].equals("interact"))
		{
			// Item 0 is an empty hand; without X Y Z BLOCKID the player clicks air.
			int item = Integer.parseInt(words[2]);
			pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), item == 0 ? null : new ItemStack(item), words.length > 3 ? block(words, 3) : null));
		}
		else if(words[0].equals("place"))
		{
			BlockPlaceEvent event = new BlockPlaceEvent(block(words, 2), player(words[1]));
			pluginManager.callEvent(event);
			System.out.println(event.isCancelled() ? "placement cancelled" : "block placed");
		}
		else
		{
			System.out.println("Unknown command");
		}
	}
}
