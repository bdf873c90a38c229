// Stand-in for the Bukkit API (no registry serves it): a player with op, permission nodes and a
// position; what it is sent goes to standard output with its name.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;
	private Location location = new Location(0, 64, 0);

	public Player(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean isOp()
	{
		return op;
	}

	public void setOp(boolean op)
	{
		this.op = op;
	}

	public void addPermission(String node)
	{
		permissions.add(node);
	}

	public boolean hasPermission(String node)
	{
		return op || permissions.contains(node);
	}

	public Location getLocation()
	{
		return location;
	}

	public void teleport(Location location)
	{
		this.location = location;
	}

	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}
}
