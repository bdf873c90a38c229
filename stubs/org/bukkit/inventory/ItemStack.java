// Stand-in for the Bukkit API (no registry serves it): an item of the numeric-id era.
package org.bukkit.inventory;

public class ItemStack
{
	private final int typeId;

	public ItemStack(int typeId)
	{
		this.typeId = typeId;
	}

	public int getTypeId()
	{
		return typeId;
	}
}
