// Stand-in for the Bukkit API (no registry serves it): the command that onCommand is handed.
package org.bukkit.command;

public class Command
{
}
