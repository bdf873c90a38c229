// Stand-in for the Bukkit API (no registry serves it): a colour prints as its section-sign code.
package org.bukkit;

public enum ChatColor
{
	GREEN('a'), RED('c'), AQUA('b');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "\u00a7" + code;
	}
}
