/*
 * Listens for item use and block placement. When a player interacts while holding an item whose
 * type ID is in the config's Wrench list, getLog appends a readable line to Log.txt. If a block
 * was clicked, it also appends a comma-separated record to WrenchInfo.txt. When a player in query
 * mode places a block, the placement is cancelled, and PlayerInfo reads WrenchInfo.txt back and
 * reports every record at that block's coordinates.
 */
package com.github.a810587921;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class WrenchLogListener implements Listener{

	private FileConfiguration configSelect;
	private WrenchLog plugin;
	private List<String> item;
	private File Log = new File("./plugins/WrenchLog/Log.txt");
	/**
	 * Must point at the same file WrenchLog creates in onEnable, since records written here are
	 * read back by PlayerInfo.
	 */
	private File WrenchInfo = new File("./plugins/WrenchLog/WrenchInfo/WrenchInfo.txt");
	private FileWriter fw;
	private File file = new File("./plugins/WrenchLog/WrenchInfo");
	FileReader Info;
	
	public WrenchLogListener(WrenchLog plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.getPlayer() instanceof Player)
		{
			if(event.getItem() != null)
			{
				
				try
				{
					if(!Log.exists())
					{
						Log.createNewFile();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				configSelect = plugin.getConfig();
				// Read as strings so entries compare as text with the item's numeric type ID; the
				// list is fetched on every interaction, so a reload takes effect at once.
				item = configSelect.getStringList("Wrench");
				Iterator<String> ids = item.iterator();
				while(ids.hasNext()){
					Player player = event.getPlayer();
					String configured = ids.next();
					String itemId = String.valueOf(event.getItem().getTypeId());
					// Returns at the first matching entry, so a duplicated ID is logged only once.
					if(configured.equals(itemId))
					{
						// These coordinates are the player's position; getLog adds the clicked
						// block's position.
						getLog("[" + plugin.getTime() + "] " 
								+ "Player "+ player.getName() + " used the " + itemId + " in x:"+ player.getLocation().getBlockX()
								+" y:" + player.getLocation().getBlockY()+" z:" +player.getLocation().getBlockZ(), event.getClickedBlock(), player, itemId);
						return;
					}
					else
					{
						continue;
					}
				}
			}
		}
	}
	
	public void getLog(String msg, Block block, Player player, String Wrench)
	{
		try {
			if (!file.exists()) {
			    file.mkdir();  
			}
			if(!WrenchInfo.exists())
			{
				WrenchInfo.createNewFile();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		try
		{
			// Opened in append mode so earlier entries are kept.
			fw = new FileWriter(Log, true);
									
			fw.write(msg);
				
			if(block != null)
			{
				Location blockLoc = block.getLocation();
				fw.write(" Object ID:" + block.getTypeId()+" in x:" + blockLoc.getBlockX() 
					+ " y:" + blockLoc.getBlockY() + " z:" + blockLoc.getBlockZ());
			}
			else
			{
				fw.write(" Block:None");
			}
			fw.write("\r\n");
			fw.flush();
			fw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace(); 
		}
		
		try
		{
			if(block != null)
			{
				// Record layout read back by PlayerInfo: time, player, item ID, x, y, z,
				// blockType:data. For example, using ID 58 on block type 4 with data 0 at 10,64,-3
				// writes "<time>,name,58,10,64,-3,4:0".
				fw = new FileWriter(WrenchInfo, true);
				Location loc = block.getLocation();
				fw.write(plugin.getTime() + "," + player.getName() + "," + Wrench + "," 
				+ loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ() + "," + block.getTypeId() + ":" + block.getData());
				fw.write("\r\n");
				fw.flush();
				fw.close();
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * LOWEST priority runs this handler before the others, so later listeners already see the
	 * placement cancelled.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onBlockPlace(BlockPlaceEvent event)
	{
		Block block = event.getBlock();
		Player player = event.getPlayer();
				
		if(plugin.IfInfoPlayer(player))
		{
			PlayerInfo(block, player);
			// Cancelling stops the block used for the query from being placed.
			event.setCancelled(true);
		}
	}
	
	public void PlayerInfo(Block block, Player player)	//block 方块|||player 查询玩家
	{		
		
		if(block != null)
		{
			Location blockLoc = block.getLocation();	//blockLoc 方块的位置
			
			try
			{
				if (!file.exists()) {	
				    file.mkdir();  
				}
				if(!WrenchInfo.exists())
				{
					WrenchInfo.createNewFile();
				}
			}
			catch (Exception e)
			{
			    e.printStackTrace();  
			}
			
			try
			{
				FileReader fr = new FileReader(WrenchInfo);
				BufferedReader br = new BufferedReader(fr);	
				String msg = br.readLine();							//每一行的字符串文件
				int NoNull = 0;
				while(msg != null)
				{
					String[] info = msg.split(",");				//单一序列
					// Compares fields 3 to 5 as text with the block's x, y and z; no world is
					// stored, so the match uses coordinates alone. Splitting on commas works
					// because the time pattern contains none.
					if(info[3].equals(String.valueOf(blockLoc.getBlockX()))
							&& info[4].equals(String.valueOf(blockLoc.getBlockY()))
							&& info[5].equals(String.valueOf(blockLoc.getBlockZ())))
					{
						player.sendMessage(ChatColor.AQUA + 
								"[Wrench]:" + "[" + info[0] + "]" + "\n" 
								+ "Player " + info[1] + " use item(#" + info[2] + ")to destroyed the item(" + info[6] + ") in x:" + info[3] + "y:" + info[4] + "z:" + info[5] + ")");
						// Set on any match, so the no-record message is sent only when nothing
						// matched.
						NoNull = 1;
					}
					msg = br.readLine();
				}
				if(NoNull == 0)
				{
					player.sendMessage(ChatColor.AQUA + "[Wrench]:" + "Is no record there");
				}
				fr.close();
				br.close();
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		
	}

}
