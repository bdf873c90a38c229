/*
 * Plugin entry point that records uses of configured item IDs and lets players look up those
 * records. onEnable loads the config through ConfigAdmin, registers the listener and creates the
 * WrenchInfo folder and file. onCommand dispatches /wrench subcommands, handling console and
 * players separately. The InfoPlayer name list is shared with the listener through IfInfoPlayer,
 * and getTime supplies its timestamps. Both depend on fields set in onEnable, so onEnable must run
 * before either is used.
 */
package com.github.a810587921;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class WrenchLog extends JavaPlugin{
	
	private SimpleDateFormat sdf;
	private Date d;
	public ConfigAdmin config;
	/**
	 * Path is relative to the server's working directory; addWrench appends to this file as plain
	 * text.
	 */
	private File Config = new File("./plugins/WrenchLog/config.yml");
	private File WrenchInfo;
	/**
	 * Names of players in query mode; Enable toggles entries and IfInfoPlayer looks them up by
	 * exact name.
	 */
	private ArrayList<String> InfoPlayer = new ArrayList<String>();
	
	public void onEnable()
	{
		
		PluginManager pm = getServer().getPluginManager();

		config = new ConfigAdmin(this);
		// Loads the Wrench list so getWrench is not null before any command runs.
		config.reloadConfig();
				
		pm.registerEvents(new WrenchLogListener(this), this);

		d = new Date();
		// kk is the 1-24 hour field; the pattern contains no commas, which keeps WrenchInfo
		// records splittable on commas.
		sdf = new SimpleDateFormat("MM-dd-yyyy kk:mm:ss");
		
		File file = new File("./plugins/WrenchLog/WrenchInfo");
		WrenchInfo = new File("./plugins/WrenchLog/WrenchInfo/WrenchInfo.txt");
		
		try
		{
			// mkdir creates only the last directory, so its parent folder must already exist.
			if(!file.exists())
			{
				file.mkdir();
			}
			
			if(!WrenchInfo.exists())
			{
				WrenchInfo.createNewFile();
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
				
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args)
	{
		
		// Matches the alias that was typed, not the command's registered name.
		if(alias.equalsIgnoreCase("wrench"))
		{
			// Console gets uncoloured output and no permission checks; senders that are neither
			// console nor Player are refused below.
			if(sender instanceof ConsoleCommandSender)
			{
				if(args.length == 0)
				{
					sender.sendMessage("Command Lists:");
					sender.sendMessage("/wrench reload  load the configuration files");
					sender.sendMessage("/wrench list  read the list about the items what recorded");
					sender.sendMessage("/wrench add <ID>  add a item which is recorded");
					sender.sendMessage("/wrench i  turn on/off the query mode(only player)");
					return true;
				}
				
				if(args[0].equals("reload"))
				{
					reload(sender);
					return true;
				}
				
				if(args[0].equals("add"))
				{
					if(args.length == 1)
					{
						sender.sendMessage("how to use:/wrench add <ID>");
						return true;
					}
					
					// addWrench appends and then reloads, so after a successful write the list
					// printed next already includes the new ID.
					if(addWrench(args[1], sender))
					{
						sender.sendMessage("operation successfully completed!");
					}
					else
					{
						sender.sendMessage("the configuration file could not be saved!");
					}
					WrenchList(sender);
				}
				else if(args[0].equals("list"))
				{
					WrenchList(sender);
				}
			}
			else
			{
				if(sender instanceof Player)
				{
					Player player = (Player)sender;
					if(args.length == 0)
					{
						
						// Each player subcommand is allowed by its own permission node, by
						// wrench.*, or by operator status.
						if(player.hasPermission("wrench.command") || player.hasPermission("wrench.*") || player.isOp())
						{
							player.sendMessage(ChatColor.GREEN + "Command Lists:");
							player.sendMessage(ChatColor.GREEN + "/wrench reload  load the configuration files");
							player.sendMessage(ChatColor.GREEN + "/wrench list  read the list about the items what recorded");
							player.sendMessage(ChatColor.GREEN + "/wrench add <ID>  add a item which is recorded");
							player.sendMessage(ChatColor.GREEN + "/wrench i  turn on/off the query mode");
							return true;
						}
						
						player.sendMessage(ChatColor.RED + "you don't have permission to perform this instruction!");
					}
					else if(args[0].equals("reload"))
					{
						if(player.hasPermission("wrench.reload") || player.hasPermission("wrench.*") || player.isOp())
						{
							reload(player);
							return true;
						}
						
						player.sendMessage(ChatColor.RED + "you don't have permission to perform this instruction!");
					}
					else if(args[0].equals("add"))
					{
						if(player.hasPermission("wrench.add") || player.hasPermission("wrench.*") || player.isOp())
						{
							if(args.length == 1)
							{
								player.sendMessage(ChatColor.GREEN + "how to use:/wrench add <ID>");
								return true;
							}
							
							if(addWrench(args[1], player))
							{
								player.sendMessage(ChatColor.GREEN + "operation successfully completed!");
							}
							else
							{
								player.sendMessage(ChatColor.RED + "the configuration file could not be saved!");
							}
							WrenchList(player);
							return true;
						}
						player.sendMessage(ChatColor.RED + "you don't have permission to perform this instruction!");
					}
					else if(args[0].equals("list"))
					{
						if(player.hasPermission("wrench.list") || player.hasPermission("wrench.*") || player.isOp())
						{							
							WrenchList(player);
							return true;
						}
					}
					
					else if(args[0].equals("i"))
					{
						if(player.hasPermission("wrench.info") || player.hasPermission("wrench.*") || player.isOp())
						{
							// Toggles this player's query mode; while it is on, the listener
							// cancels their block placements and reports records instead.
							Enable(player);
							return true;
						}
						
						player.sendMessage(ChatColor.RED + "you don't have permission to perform this instruction!");
					}
					
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "you don't have permission to perform this instruction!");
					return true;
				}
			}
		}
		
		// Always true, so Bukkit never echoes the command's usage text.
		return true;
	}
	
	public String getTime() 
	{

		// A new Date on each call gives the current time; sdf is only set in onEnable, so an
		// earlier call throws NullPointerException.
		d = new Date();
		return sdf.format(d);
		
	}
	
	public void reload(CommandSender sender)
	{
		config.reloadConfig();
		sender.sendMessage("the configuration files were successfully loaded!");
	}
	
	/**
	 * This overload is chosen when the static type is Player and adds colour; both overloads
	 * reread config.yml and refresh the cached Wrench list.
	 */
	public void reload(Player player)
	{
		config.reloadConfig();
		player.sendMessage(ChatColor.GREEN + "the configuration files were successfully loaded!");
		
	}
	
	/**
	 * Returns false, leaving the list as it was, when the ID could not be written.
	 */
	public boolean addWrench(String Wrench, Object target)	
	{
		FileWriter fw;
		try {
			// reloadConfig runs saveDefaultConfig, which writes config.yml when it is missing, so
			// the append below has a file to extend.
			if (!Config.exists()) {
				config.reloadConfig();	
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		try
		{
			fw = new FileWriter(Config, true);
			
			// Appends a YAML list item: for example, ID 58 adds the line "  - 58". It only becomes
			// part of the Wrench list if that list is the last entry in the file.
			fw.write("\r\n");
			fw.write("  - " + Wrench);
			
			fw.flush();
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		// Rereads the file so that getWrench, and the listener's getConfig, see the new entry.
		config.reloadConfig();
		
		return true;
	}
	
	public void WrenchList(CommandSender sender)
	{
		// Reflects the list as of the last reloadConfig, not the file's current contents.
		List<Integer> wrench = config.getWrench();
		Iterator<Integer> ids = wrench.iterator();
		sender.sendMessage("Wrench:");
		while(ids.hasNext())
		{
			sender.sendMessage("  - " + ids.next());
		}	
	}
	
	public void WrenchList(Player player)
	{
		List<Integer> wrench = config.getWrench();
		Iterator<Integer> ids = wrench.iterator();
		player.sendMessage(ChatColor.GREEN + "Wrench:");
		while(ids.hasNext())
		{
			player.sendMessage(ChatColor.GREEN + "  - " + ids.next());
		}
		
	}
	
	/**
	 * Toggles query mode: if the name is present, InfoPlayer is rebuilt without every copy of it;
	 * otherwise the name is appended.
	 */
	public void Enable(Player player)
	{
		String name = player.getName();
		try
		{
			if(IfInfoPlayer(player))
			{
				// Building a new list instead of removing in place avoids a
				// ConcurrentModificationException while iterating.
				ArrayList<String> new_InfoPlayer = new ArrayList<String>();
				Iterator<String> it = InfoPlayer.iterator();
				while(it.hasNext())
				{
					String infoName = it.next();
					if(!infoName.equals(name))
					{
						new_InfoPlayer.add(infoName);
					}
				}
				InfoPlayer = new_InfoPlayer;
				if(player != null)
				{
					player.sendMessage(ChatColor.GREEN + "close the query mode");						
				}
					
				return;
			}
			InfoPlayer.add(player.getName());
			player.sendMessage(ChatColor.GREEN + "open the query mode");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Exact, case-sensitive name match; null entries are skipped.
	 */
	public boolean IfInfoPlayer(Player player)
	{
		Iterator<String> it = InfoPlayer.iterator();
		while(it.hasNext())
		{
			String infoName = it.next();
			if(infoName == null)
			{
				continue;
			}
			else if(infoName.equals(player.getName()))
			{
				return true;
			}
		}
		return false;
	}
}
