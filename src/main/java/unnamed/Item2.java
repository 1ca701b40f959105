/*
 * Models one game item on the client: it fills an item from the wire at several levels of detail,
 * derives its category and flag-based states, scales effect values by stars, and builds the
 * localized text shown in descriptions, tooltips and before/after comparisons. A full read runs
 * readState, then readDetails. readDetails reads the type first, because getCategory(type) decides
 * which fields follow on the wire, and readEquipStats covers the equipment part. The single flags
 * short is shared state that many predicates test. Bit 1024 there records that details have
 * already been fetched, so showDetails and showMailItem ask the server only once.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Item2
{
	/**
	 * Item count or stack tier. It is read as a signed byte by readBrief and readSummary but as a
	 * short by readState. Values above 1 are shown as a count, and getShortName uses it as the
	 * icon frame.
	 */
	public short tier;
	/**
	 * Current durability. getStat returns 0 for every stat except 9 while this is 0 or below, and
	 * copyTo and showDetails reset it to baseValue.
	 */
	public short durability;
	/**
	 * Gem inset level, compared against enhanceMax. getEnhanceTier buckets it, and
	 * getEnhanceRateText switches from the 100% to the 50% text at 3.
	 */
	public byte enhanceLevel;
	/**
	 * Effect id of the inset gem, read unsigned. A value above 0 makes isSocketed true, and
	 * getGemText shows the gem only when both this and gemLevel are non-zero.
	 */
	public short gemType;
	public short gemLevel;
	/**
	 * Slot or usage code, -1 until read. isEquipSlot treats 0..29 as a worn slot, and tryUse uses
	 * it as the bag index. The value 17 selects the int expiry width and hides the binding,
	 * durability and VIP requirement lines.
	 */
	public short useType = -1;
	/**
	 * Bit set tested by the predicates below: 1 timed, 2 bound, 16 identifiable, 32 gem broken,
	 * 1024 details fetched. Bits 4, 8, 64, 256, 2048, 4096 and 8192 are tested or set by name.
	 */
	public short flags = 0;
	/**
	 * Absolute expiry in epoch milliseconds. It is set by setExpireMinutes, and 0 or below means
	 * the item never expires in isExpired.
	 */
	public long expireTime = -1;
	/**
	 * Three effect slots (id, value, extra) follow, then two bonus slots of the same shape. Ids
	 * are read unsigned from a byte, values as signed shorts.
	 */
	public short effect1Id;
	public short effect1Value;
	public short effect1Extra;
	public short effect2Id;
	public short effect2Value;
	public short effect2Extra;
	public short effect3Id;
	public short effect3Value;
	public short effect3Extra;
	public short bonus1Id;
	public short bonus1Value;
	public short bonus1Extra;
	public short bonus2Id;
	public short bonus2Value;
	public short bonus2Extra;
	/**
	 * Kept in 0..65535 by masking the wire short. Only the factory methods set negative ids.
	 */
	public int itemId;
	public String name = "";
	public short cost;
	public short image;
	/**
	 * Raw text. getDescription hides an empty text or the text "0", but getEffectListText appends
	 * it unfiltered.
	 */
	private String description = "";
	public byte type;
	public byte rarity;
	public byte requiredLevel;
	private short powerReq;
	private short constitutionReq;
	private short agilityReq;
	private short intellectReq;
	private short perceptionReq;
	private byte attackPower;
	/**
	 * Stored as the wire value. The display adds 1, so a stored 0 is shown as one attack.
	 */
	private byte attackCount;
	public short attackMin;
	public short attackMax;
	public short breakArmorBonus;
	public short piercingBonus;
	public short magicBonus;
	private byte hitBonus;
	public byte durationTurns;
	public byte rangeValue;
	public int price;
	/**
	 * Full or base durability. getMaxDurability starts from it, and copyTo and showDetails copy it
	 * into durability.
	 */
	public short baseValue;
	public int quantity;
	/**
	 * Any non-zero value makes isAutoBind, and thus isBound, true regardless of flag bit 2.
	 */
	private int bindType;
	/**
	 * isStackable needs more than 1 here, besides the item being neither timed nor carrying flag
	 * 4.
	 */
	public int maxStack;
	private int enhanceMax;
	/**
	 * Read as a signed byte and widened unsigned by getSocketCount. getSetBonusText and isTwoPart
	 * use that unsigned value as the set id.
	 */
	private byte socketCount;
	private short auxBonus1;
	private short auxBonus2;
	/**
	 * Free text of synthesis skills. Empty means none, as decided by ListUtil.isEmpty.
	 */
	public String synthSkills = "";
	public byte vipLevel;
	/**
	 * starLevel and starBinding are the two multipliers of applyStarBonus. Both must be above 0
	 * for any scaling to occur.
	 */
	public byte starLevel;
	public byte starBinding;
	public int extraStat1;
	public int extraStat2;
	public int extraStat3;
	public short attribute1Min;
	public short attribute1Max;
	public short attribute2Min;
	public short attribute2Max;
	public short currentDurability;
	public short equipLevel;
	public byte degree;
	public int enhanceEffect;
	public int bonusEffect;
	public int modelId;
	public int power;
	public int grade;
	public int iconX;
	public int iconY;
	/** Name id of a reward item (ConstantTables.getName). */
	public int nameId;
	private boolean marked;
	private boolean onShelf;
	private boolean noDrop;

	public final int getSocketCount()
	{
		// Masks the signed byte to 0..255, so a stored -56 reads as 200.
		return this.socketCount & 255;
	}

	private int getHitBonus()
	{
		// Same unsigned widening as getSocketCount.
		return this.hitBonus & 255;
	}

	public final boolean hasAnySynthSkill()
	{
		// The item's own skills are checked first. Otherwise the check falls back to the local
		// player's equipped items in the slots that Inventory links to this type, whoever owns
		// this item.
		if (this.hasSynthSkill())
			return true;
		byte[] slots = Inventory.getLinkedSlots(this.type);
		// A null or empty slot list means nothing else is linked, so the answer is false.
		if (slots == null || slots.length <= 0)
			return false;
		Player player = GameState.player;
		if (player != null && player.equipment != null)
		{
			for (int index = 0; index < slots.length; ++index)
			{
				Item2 equipped = player.equipment.getItem(slots[index]);
				if (equipped != null && equipped.hasSynthSkill())
					return true;
			}

		}
		return false;
	}

	private boolean hasSynthSkill()
	{
		return !ListUtil.isEmpty(this.synthSkills);
	}

	public final byte getCategory()
	{
		// Maps type to a category: 32 to 3, 30 to 6, 25, 29 or 33 to 5, 13..24 or 34 to 1, 26..28
		// or 31 to 4, and anything else to 2. For example, type 20 gives 1 and type 5 gives 2. The
		// category drives both the wire layout and the display.
		if (this.type == 32)
			return 3;
		if (this.type == 30)
			return 6;
		if (this.type != 25 && this.type != 29 && this.type != 33)
		{
			if (this.type >= 13 && this.type <= 24 || this.type == 34)
				return 1;
			if (this.type >= 26 && this.type <= 28 || this.type == 31)
				return 4;
			return 2;
		}
		return 5;
	}

	public int getQuantity()
	{
		return this.quantity;
	}

	public int getKind()
	{
		return 2;
	}

	public final int getMaxDurability(Player player)
	{
		// A null player or an item outside a worn slot gets the bare baseValue.
		int maxDurability = this.baseValue;
		if (player == null)
			return maxDurability;
		else if (!this.isEquipSlot())
			return maxDurability;
		else
		{
			// Use types 8 and 10 defer to the player's own adjustment. Others add a percentage
			// from bonus 142, so base 80 with a 25 bonus gives 80 + 80*25/100 = 100. A bonus of 0
			// or below leaves the base unchanged.
			if (this.useType != 8 && this.useType != 10)
			{
				int bonus = player.getBonus(1, 142) + player.getSkillBonus(142, false);
				if (bonus > 0)
					maxDurability += maxDurability * bonus / 100;
			}
			else
			{
				maxDurability = player.adjustDurability(maxDurability, this.useType);
			}

			return maxDurability;
		}
	}

	/**
	 * Reads the short catalogue form from a stream in a fixed order: id, tier, UTF name, image,
	 * rarity. Any other fields keep their defaults, such as useType -1 and flags 0.
	 */
	public static Item2 readBrief(DataInputStream stream) throws IOException
	{
		Item2 item = new Item2();
		// The mask turns the signed short into 0..65535, so a wire value of -1 becomes 65535.
		item.itemId = stream.readShort() & '\uffff';
		item.tier = (short) stream.readByte();
		item.name = stream.readUTF();
		item.image = ListUtil.toUnsigned(stream.readByte());
		item.rarity = stream.readByte();
		return item;
	}

	/**
	 * Same layout as readBrief plus type and useType at the end, read from a Packet whose
	 * readString replaces readUTF.
	 */
	public static Item2 readSummary(Packet packet)
	{
		Item2 item = new Item2();
		item.itemId = packet.readShort() & '\uffff';
		item.tier = (short) packet.readByte();
		item.name = packet.readString();
		item.image = ListUtil.toUnsigned(packet.readByte());
		item.rarity = packet.readByte();
		item.type = packet.readByte();
		item.useType = packet.readShort();
		return item;
	}

	public static Item2 readFull(Packet packet)
	{
		Item2 item = new Item2();
		// readInto swallows read errors, so readFull still returns an item, possibly only partly
		// filled.
		readInto(item, packet);
		return item;
	}

	public static void readInto(Item2 item, Packet packet)
	{
		// Any exception in either step is caught and dropped. The item then keeps whatever was
		// read before the failure, and the caller gets no signal.
		try
		{
			readState(item, packet);
			readDetails(item, packet);
		} catch (Exception e)
		{
		}

	}

	protected static void readState(Item2 item, Packet packet)
	{
		// With a null item nothing is read and the packet position does not move.
		if (item != null)
		{
			item.tier = packet.readShort();
			item.durability = packet.readShort();
			item.enhanceLevel = packet.readByte();
			item.gemType = ListUtil.toUnsigned(packet.readByte());
			item.gemLevel = packet.readShort();
			item.useType = packet.readShort();
			item.flags = (short) packet.readByte();
			// The expiry width depends on useType, which was read just above from the same packet,
			// so the order of these reads matters. Use type 17 sends an int of minutes, and all
			// others send an unsigned short.
			if (item.isTimed())
				if (item.useType == 17)
					item.setExpireMinutes(packet.readInt());
				else
					item.setExpireMinutes(packet.readShort() & '\uffff');
		}
	}

	public final void setExpireMinutes(int minutes)
	{
		// The 1L factor keeps the product in long arithmetic, so 90 minutes yields now + 5,400,000
		// ms.
		this.expireTime = System.currentTimeMillis() + 1L * (long) minutes * 60000L;
	}

	public static void readDetails(Item2 item, Packet packet)
	{
		if (item != null)
		{
			// The type must come first, because getCategory on it selects which of the layouts
			// below the packet follows.
			item.type = packet.readByte();
			byte category = item.getCategory();
			if (category == 3)
			{
				// Category 3 sends no id on the wire, so the id is fixed at 24. Its layout ends
				// after the VIP level.
				item.itemId = 24;
				item.name = packet.readString();
				item.image = ListUtil.toUnsigned(packet.readByte());
				item.description = packet.readString();
				item.rarity = packet.readByte();
				item.bindType = packet.readByte();
				item.cost = packet.readShort();
				item.requiredLevel = packet.readByte();
				item.vipLevel = packet.readByte();
			} else
			{
				// All other categories share this header: id, name, image, description, rarity,
				// bind type and max stack. The switch then reads the category-specific tail.
				item.itemId = packet.readShort() & '\uffff';
				item.name = packet.readString();
				item.image = ListUtil.toUnsigned(packet.readByte());
				item.description = packet.readString();
				item.rarity = packet.readByte();
				item.bindType = packet.readByte();
				item.maxStack = packet.readByte();
				switch (category)
				{
				case 1:
					item.cost = packet.readShort();
					item.price = packet.readShort() & '\uffff';
					item.baseValue = ListUtil.toUnsigned(packet.readByte());
					item.quantity = packet.readInt();
					item.enhanceMax = packet.readByte();
					item.socketCount = packet.readByte();
					item.requiredLevel = packet.readByte();
					item.powerReq = packet.readShort();
					item.constitutionReq = packet.readShort();
					item.agilityReq = packet.readShort();
					item.intellectReq = packet.readShort();
					item.perceptionReq = packet.readShort();
					// Equipment stats sit between the attribute requirements and the
					// category-specific tail. Category 1 follows them with a hit bonus, while
					// category 2 instead reads three int stats only for type 12.
					readEquipStats(item, packet);
					item.hitBonus = packet.readByte();
					item.vipLevel = packet.readByte();
					item.attribute1Min = packet.readShort();
					item.attribute1Max = packet.readShort();
					item.attribute2Min = packet.readShort();
					item.attribute2Max = packet.readShort();
					break;
				case 2:
					item.cost = packet.readShort();
					item.price = packet.readShort() & '\uffff';
					item.baseValue = ListUtil.toUnsigned(packet.readByte());
					item.quantity = packet.readInt();
					item.enhanceMax = packet.readByte();
					item.socketCount = packet.readByte();
					item.requiredLevel = packet.readByte();
					item.powerReq = packet.readShort();
					item.constitutionReq = packet.readShort();
					item.agilityReq = packet.readShort();
					item.intellectReq = packet.readShort();
					item.perceptionReq = packet.readShort();
					readEquipStats(item, packet);
					if (item.type == 12)
					{
						item.extraStat1 = packet.readInt();
						item.extraStat2 = packet.readInt();
						item.extraStat3 = packet.readInt();
					}

					item.vipLevel = packet.readByte();
					item.attribute1Min = packet.readShort();
					item.attribute1Max = packet.readShort();
					item.attribute2Min = packet.readShort();
					item.attribute2Max = packet.readShort();
					break;
				case 4:
					// Consumables (category 4) send the level before the price and have only two
					// effect slots plus an optional third.
					item.requiredLevel = packet.readByte();
					item.price = packet.readShort() & '\uffff';
					item.baseValue = ListUtil.toUnsigned(packet.readByte());
					item.quantity = packet.readInt();
					item.durationTurns = packet.readByte();
					item.rangeValue = packet.readByte();
					item.effect1Id = ListUtil.toUnsigned(packet.readByte());
					item.effect1Value = packet.readShort();
					item.effect2Id = ListUtil.toUnsigned(packet.readByte());
					item.effect2Value = packet.readShort();
					item.vipLevel = packet.readByte();
					// Effect id 181 signals a third effect on the wire. Reading it only in that
					// case keeps later packets aligned.
					if (181 == item.effect1Id)
					{
						item.effect3Id = ListUtil.toUnsigned(packet.readByte());
						item.effect3Value = packet.readShort();
						return;
					}
					break;
				// Categories 5 and 7 carry only a quantity after the common header. getCategory
				// itself never yields 7.
				case 5:
				case 7:
					item.quantity = packet.readInt();
					break;
				case 6:
					// Category 6 carries a quantity and one effect.
					item.quantity = packet.readInt();
					item.effect1Id = ListUtil.toUnsigned(packet.readByte());
					item.effect1Value = packet.readShort();
					return;
				default:
					break;
				}

			}
		}
	}

	private static void readEquipStats(Item2 item, Packet packet)
	{
		// The category is recomputed from type, which readDetails has already read. Only category
		// 1 adds the four attack fields before the star values.
		byte category = item.getCategory();
		item.breakArmorBonus = packet.readShort();
		item.piercingBonus = packet.readShort();
		item.magicBonus = packet.readShort();
		item.effect1Id = ListUtil.toUnsigned(packet.readByte());
		item.effect1Value = packet.readShort();
		item.effect2Id = ListUtil.toUnsigned(packet.readByte());
		item.effect2Value = packet.readShort();
		item.effect3Id = ListUtil.toUnsigned(packet.readByte());
		item.effect3Value = packet.readShort();
		item.synthSkills = packet.readString();
		item.bonus1Id = ListUtil.toUnsigned(packet.readByte());
		item.bonus1Value = packet.readShort();
		item.bonus2Id = ListUtil.toUnsigned(packet.readByte());
		item.bonus2Value = packet.readShort();
		if (category == 1)
		{
			item.attackPower = packet.readByte();
			item.attackCount = packet.readByte();
			item.attackMin = packet.readShort();
			item.attackMax = packet.readShort();
		}

		item.starLevel = packet.readByte();
		item.starBinding = packet.readByte();
	}

	public static void readEffectValues(Item2 item, Packet packet)
	{
		// Overwrites only values and extras in slot order; ids are left as they were. The item
		// must therefore already hold its ids for these values to mean anything.
		item.effect1Value = packet.readShort();
		item.effect1Extra = packet.readShort();
		item.effect2Value = packet.readShort();
		item.effect2Extra = packet.readShort();
		item.effect3Value = packet.readShort();
		item.effect3Extra = packet.readShort();
		item.bonus1Value = packet.readShort();
		item.bonus1Extra = packet.readShort();
		item.bonus2Value = packet.readShort();
		item.bonus2Extra = packet.readShort();
	}

	public final void copyTo(Item2 target)
	{
		// Durability is reset to the full baseValue rather than copied. tier, useType, flags and
		// expireTime are not copied here; copyStateTo carries those.
		target.durability = this.baseValue;
		target.enhanceLevel = this.enhanceLevel;
		target.gemType = this.gemType;
		target.gemLevel = this.gemLevel;
		target.itemId = this.itemId;
		target.name = this.name;
		target.cost = this.cost;
		target.image = this.image;
		target.description = this.description;
		target.type = this.type;
		target.rarity = this.rarity;
		target.requiredLevel = this.requiredLevel;
		target.powerReq = this.powerReq;
		target.constitutionReq = this.constitutionReq;
		target.agilityReq = this.agilityReq;
		target.intellectReq = this.intellectReq;
		target.perceptionReq = this.perceptionReq;
		target.attackPower = this.attackPower;
		target.attackCount = this.attackCount;
		target.attackMin = this.attackMin;
		target.attackMax = this.attackMax;
		target.breakArmorBonus = this.breakArmorBonus;
		target.piercingBonus = this.piercingBonus;
		target.magicBonus = this.magicBonus;
		target.hitBonus = this.hitBonus;
		target.durationTurns = this.durationTurns;
		target.rangeValue = this.rangeValue;
		// Copies all five slots including their extras.
		this.copyEffectsTo(target);
		target.synthSkills = this.synthSkills;
		target.price = this.price;
		target.baseValue = this.baseValue;
		target.quantity = this.quantity;
		target.bindType = this.bindType;
		target.maxStack = this.maxStack;
		target.enhanceMax = this.enhanceMax;
		target.socketCount = this.socketCount;
		target.auxBonus1 = this.auxBonus1;
		target.auxBonus2 = this.auxBonus2;
		target.extraStat1 = this.extraStat1;
		target.extraStat2 = this.extraStat2;
		target.extraStat3 = this.extraStat3;
		target.vipLevel = this.vipLevel;
		target.starLevel = this.starLevel;
		target.starBinding = this.starBinding;
		target.attribute1Min = this.attribute1Min;
		target.attribute1Max = this.attribute1Max;
		target.attribute2Min = this.attribute2Min;
		target.attribute2Max = this.attribute2Max;
	}

	public final void copyEffectsTo(Item2 target)
	{
		target.effect1Id = this.effect1Id;
		target.effect1Value = this.effect1Value;
		target.effect1Extra = this.effect1Extra;
		target.effect2Id = this.effect2Id;
		target.effect2Value = this.effect2Value;
		target.effect2Extra = this.effect2Extra;
		target.effect3Id = this.effect3Id;
		target.effect3Value = this.effect3Value;
		target.effect3Extra = this.effect3Extra;
		target.bonus1Id = this.bonus1Id;
		target.bonus1Value = this.bonus1Value;
		target.bonus1Extra = this.bonus1Extra;
		target.bonus2Id = this.bonus2Id;
		target.bonus2Value = this.bonus2Value;
		target.bonus2Extra = this.bonus2Extra;
	}

	public final Item2 copy()
	{
		// The copy starts from defaults, so it has useType -1, flags 0, no expiry and full
		// durability.
		Item2 item = new Item2();
		this.copyTo(item);
		return item;
	}

	public final void copyStateTo(Item2 target)
	{
		if (target != null)
		{
			// Copies only per-instance state, such as slot, count, wear, gem and flags, leaving
			// catalogue data alone.
			target.tier = this.tier;
			target.durability = this.durability;
			target.enhanceLevel = this.enhanceLevel;
			target.gemType = this.gemType;
			target.gemLevel = this.gemLevel;
			target.useType = this.useType;
			target.flags = this.flags;
			target.expireTime = this.expireTime;
		}
	}

	public final int getStat(int statId)
	{
		// Stat 9 reports the item type while the item has durability and -400 when it is worn out,
		// ahead of every other check.
		if (statId == 9)
		{
			if (this.durability > 0)
				return this.type;
			else
				return -400;
		} else if (this.durability <= 0)
			return 0;
		else if (this.isTimed() && this.hasFlag8())
			return 0;
		else if (this.isVipItem() && this.hasFlag64())
			return 0;
		else
			switch (statId)
			{
			case 1:
				return this.breakArmorBonus;
			case 2:
				return this.piercingBonus;
			case 3:
				return this.magicBonus;
			case 4:
				return this.getHitBonus();
			case 5:
				return this.attackMin;
			case 6:
				return this.attackMax;
			case 7:
				// Type 24 reports -1 for attack count and attack power instead of its stored
				// values.
				return this.type == 24 ? -1 : this.attackCount;
			case 8:
				return this.type == 24 ? -1 : this.attackPower;
			case 10:
				return this.getSocketCount();
			default:
				return 0;
			}
	}

	public final String getEffectText()
	{
		StringBuffer buffer = new StringBuffer();
		// Lists raw effect values without star scaling, one line per slot whose id is above 0,
		// each ending in a newline.
		if (this.effect1Id > 0)
		{
			buffer.append(ConstantTables.formatEffect(this.effect1Id, this.effect1Value) + "\n");
		}

		if (this.effect2Id > 0)
		{
			buffer.append(ConstantTables.formatEffect(this.effect2Id, this.effect2Value) + "\n");
		}

		if (this.effect3Id > 0)
		{
			buffer.append(ConstantTables.formatEffect(this.effect3Id, this.effect3Value) + "\n");
		}

		return buffer.toString();
	}

	public final int getEffectTotal(int effectId)
	{
		int total = 0;
		// Sums the star-scaled value of every effect slot whose id equals effectId; bonus slots
		// are not counted. Two slots with the same id both add.
		if (this.effect1Id == effectId)
		{
			total += applyStarBonus(this.effect1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect1Id));
		}

		if (this.effect2Id == effectId)
		{
			total += applyStarBonus(this.effect2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect2Id));
		}

		if (this.effect3Id == effectId)
		{
			total += applyStarBonus(this.effect3Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect3Id));
		}

		return total;
	}

	public static short applyStarBonus(short value, byte stars, byte binding, boolean bound, boolean scalable)
	{
		// Scaling applies only to bound items whose effect id isStarScalable, with both stars and
		// binding above 0; otherwise the value passes through. Example: value 100, 3 stars,
		// binding 5 gives (1500+50)/100 = 15, so the result is 115.
		if (bound && scalable)
		{
			if (stars <= 0)
			{
				return value;
			} else if (binding <= 0)
			{
				return value;
			} else
			{
				short magnitude = value;
				// The bonus is computed on the magnitude and then added, so negatives move upward.
				// For value -40 with 2 stars and binding 3, (240+50)/100 = 2 gives -38.
				if (value < 0)
				{
					magnitude = (short) (-magnitude);
				}

				short bonus = (short) ((magnitude * stars * binding + 50) / 100);
				// The sum is capped at 32767 so it stays within a short.
				return bonus + value > 32767 ? 32767 : (short) (bonus + value);
			}
		} else
		{
			return value;
		}
	}

	public final int getEnhanceTier()
	{
		// Buckets enhanceLevel: 0..6 gives 0, 7..9 gives 1, 10..14 gives 2, 15..18 gives 3, and 19
		// or more gives 4. For example, level 12 gives tier 2.
		return this.enhanceLevel >= 19 ? 4 : (this.enhanceLevel >= 15 ? 3 : (this.enhanceLevel >= 10 ? 2 : (this.enhanceLevel >= 7 ? 1 : 0)));
	}

	public final boolean isBound()
	{
		// Auto-bind types always count as bound, even without flag bit 2.
		if (this.isAutoBind())
			return true;
		return (this.flags & 2) > 0;
	}

	private boolean isAutoBind()
	{
		return this.bindType != 0;
	}

	public final boolean hasFlag4()
	{
		return (this.flags & 4) > 0;
	}

	public final void setFlag256(boolean enabled)
	{
		this.setFlag(enabled, 256);
	}

	public final void setFlag2048(boolean enabled)
	{
		this.setFlag(enabled, 2048);
	}

	public final boolean hasFlag4096()
	{
		return (this.flags & 4096) > 0;
	}

	public final void setFlag4096(boolean enabled)
	{
		this.setFlag(enabled, 4096);
	}

	public final boolean hasFlag8192()
	{
		return (this.flags & 8192) > 0;
	}

	public final void setFlag(boolean enabled, int mask)
	{
		if (enabled)
		{
			// The compound assignment narrows the int mask to short, so only the low 16 bits take
			// effect.
			this.flags |= mask;
		} else
		{
			this.flags &= ~mask;
		}

	}

	public final boolean hasFlag(int mask)
	{
		// Unlike the other predicates, which compare with > 0, this tests for non-zero.
		return (this.flags & mask) != 0;
	}

	public final boolean hasFlag4Or256()
	{
		return this.hasFlag4() || (this.flags & 256) > 0;
	}

	public final boolean isEquipment()
	{
		// The type range 0..24 plus 32 and 34 here does not match getCategory's wearable
		// categories 1 and 2, so type 25, for example, is wearable but not equipment.
		return this.type >= 0 && this.type <= 24 || this.type == 32 || this.type == 34;
	}

	public final boolean isWearable()
	{
		return this.getCategory() == 2 || this.getCategory() == 1;
	}

	public final boolean isEquipSlot()
	{
		// A use type of 0..29 marks a worn slot. The default -1 and higher codes do not.
		return this.useType >= 0 && this.useType < 30;
	}

	public final boolean canEnhance()
	{
		return this.enhanceMax > 0;
	}

	public final boolean isStackable()
	{
		// Timed items and items with flag 4 never stack, whatever maxStack says.
		if (this.isTimed())
			return false;
		else if (this.hasFlag4())
			return false;
		else
			return this.maxStack > 1;
	}

	public final boolean isSpecialItem()
	{
		return this.type == 32;
	}

	public final boolean isVipItem()
	{
		return this.vipLevel > 0;
	}

	public final boolean hasEffect109()
	{
		return this.effect1Id == 109;
	}

	public final boolean isItem40002()
	{
		return this.itemId == 40002;
	}

	public final boolean isItem40008()
	{
		return this.itemId == 40008;
	}

	public final boolean isSpecialUse()
	{
		// True when any one of six id or effect tests matches.
		return this.isItem40005() || this.isItem40004Or40015() || this.hasEffect118() || this.isItem40020() || this.isType31Effect177() || this.isItem42005Or42007();
	}

	public final boolean isType31Effect177()
	{
		return this.type == 31 && this.effect1Id == 177;
	}

	public final boolean isItem40020()
	{
		return this.itemId == 40020;
	}

	public final boolean isItem40005()
	{
		return this.itemId == 40005;
	}

	public final boolean isItem40004Or40015()
	{
		return this.itemId == 40004 || this.itemId == 40015;
	}

	public final boolean isItem40000Or40001()
	{
		return this.itemId == 40000 || this.itemId == 40001;
	}

	public final boolean isItem40022Or40023()
	{
		return this.itemId == 40022 || this.itemId == 40023;
	}

	public final boolean hasEffect118()
	{
		return this.effect1Id == 118;
	}

	public final boolean hasEffect112()
	{
		return this.effect1Id == 112;
	}

	public final boolean hasEffect100Group()
	{
		return this.effect1Id == 100 || this.effect1Id == 101 || this.effect1Id == 102 || this.effect1Id == 183 || this.effect1Id == 184;
	}

	public final boolean hasEffect184()
	{
		return this.effect1Id == 184;
	}

	public final boolean isIdentifiable()
	{
		return (this.flags & 16) > 0;
	}

	public final boolean isTimed()
	{
		return (this.flags & 1) > 0;
	}

	public final boolean hasFlag8()
	{
		return (this.flags & 8) > 0;
	}

	public final boolean hasFlag64()
	{
		return (this.flags & 64) > 0;
	}

	public final boolean isExpired()
	{
		// An expiry of 0 or below, including the default -1, means the item never expires.
		if (this.expireTime <= 0L)
			return false;
		else
			return this.expireTime - System.currentTimeMillis() <= 0L;
	}

	public final boolean isItem42000()
	{
		return this.itemId == 42000;
	}

	public final boolean isItem42001()
	{
		return this.itemId == 42001;
	}

	public final boolean isItem42004Or42006()
	{
		return this.itemId == 42004 || 42006 == this.itemId;
	}

	public final boolean isItem42005Or42007()
	{
		return this.itemId == 42005 || 42007 == this.itemId;
	}

	public final boolean isItem42002()
	{
		return this.itemId == 42002;
	}

	public final boolean isItem42003()
	{
		return this.itemId == 42003;
	}

	public final boolean isInGroup(int group)
	{
		// Group 1 accepts types 27, 28 and 31, group 2 accepts 26 and 27, and group 3 accepts
		// everything. Any other group is false.
		switch (group)
		{
		case 1:
			if (this.type == 27 || this.type == 28 || this.type == 31)
			{
				return true;
			}
			break;
		case 2:
			if (this.type == 27 || this.type == 26)
			{
				return true;
			}
			break;
		case 3:
			return true;
		}

		return false;
	}

	public final boolean hasEffect80Or97()
	{
		return this.effect1Id == 80 || this.effect1Id == 97 || this.effect2Id == 80 || this.effect2Id == 97;
	}

	public final String getDescription()
	{
		// A null or empty description, or the text "0", is shown as nothing.
		if (this.description != null && !this.description.equals("") && !this.description.equals("0"))
		{
			return this.description;
		} else
		{
			return "";
		}
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public static boolean meetsRequirements(Player player, Item2 item, StringBuffer message)
	{
		boolean meets = true;
		// A null item or player fails at once without appending any message.
		if (item == null)
		{
			meets = false;
		}

		if (player == null)
		{
			meets = false;
		}

		if (!meets)
		{
			return false;
		}

		int actual;
		// The level check always runs. The message carries the deficit, so required 30 against
		// actual 25 appends a message with 5.
		if ((actual = player.getStat(106)) < item.requiredLevel)
		{
			if (message != null)
			{
				message.append(Localizer.format("\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e:%U \u043a\u043b\u0430\u0441\u0441 \u0445\u0443\u0436\u0435", item.requiredLevel - actual + ""));
			}

			meets = false;
		}

		// Consumables (category 4) are judged on level alone. Every other item goes on to the five
		// attribute checks.
		if (item.getCategory() == 4)
		{
			return meets;
		} else if ((actual = player.getStat(6)) < item.powerReq)
		{
			if (message != null)
			{
				message.append(Localizer.format("\u0421\u0438\u043b\u0430 \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e: \u0445\u0443\u0436\u0435%U Point", item.powerReq - actual + ""));
			}

			meets = false;
		}

		// The checks do not stop at the first failure, so every unmet requirement appends its own
		// message to the buffer.
		if ((actual = player.getStat(7)) < item.constitutionReq)
		{
			if (message != null)
			{
				message.append(Localizer.format("\u041a\u043e\u043d\u0441\u0442\u0438\u0442\u0443\u0446\u0438\u044f \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e: \u0445\u0443\u0436\u0435% U Point", item.constitutionReq - actual + ""));
			}

			meets = false;
		}

		if ((actual = player.getStat(8)) < item.agilityReq)
		{
			if (message != null)
			{
				message.append(Localizer.format("\u041b\u043e\u0432\u043a\u043e\u0441\u0442\u044c \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e: \u0445\u0443\u0436\u0435%U Point", item.agilityReq - actual + ""));
			}

			meets = false;
		}

		if ((actual = player.getStat(9)) < item.intellectReq)
		{
			if (message != null)
			{
				message.append(Localizer.format("\u0418\u043d\u0442\u0435\u043b\u043b\u0435\u043a\u0442 \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e: \u0445\u0443\u0436\u0435%U Point", item.intellectReq - actual + ""));
			}

			meets = false;
		}

		if ((actual = player.getStat(10)) < item.perceptionReq)
		{
			if (message != null)
			{
				message.append(Localizer.format("\u0412\u043e\u0441\u043f\u0440\u0438\u044f\u0442\u0438\u0435 \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e: \u0445\u0443\u0436\u0435%U Point", item.perceptionReq - actual + ""));
			}

			meets = false;
		}

		return meets;
	}

	private static final String compareEffect(short oldId, short oldValue, short newId, short newValue)
	{
		// Nothing is shown when neither side has an effect. A missing or empty side gets the
		// placeholder text instead.
		if (oldId <= 0 && newId <= 0)
		{
			return "";
		} else
		{
			String oldText = ConstantTables.formatEffect(oldId, oldValue);
			if (oldId <= 0 || ListUtil.isEmpty(oldText))
			{
				oldText = "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430";
			}

			String newText = ConstantTables.formatEffect(newId, newValue);
			if (newId <= 0 || ListUtil.isEmpty(newText))
			{
				newText = "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430";
			}

			// Colour is applied only when the two texts differ. Identical texts are returned
			// uncoloured.
			if (!oldText.equals(newText))
			{
				int oldColor = '\uff00';
				// Id 121 gets its own colour. When both sides share an id, the old side is left
				// uncoloured, because -1 skips colorize below.
				if (oldId == 121)
				{
					oldColor = 11576954;
				} else if (oldId == newId)
				{
					oldColor = -1;
				}

				int newColor = '\uff00';
				if (newId == 121)
				{
					newColor = 11576954;
				} else if (newId == oldId && newValue < oldValue)
				{
					newColor = 16711680;
				}

				if (oldColor >= 0)
				{
					oldText = ColorText.colorize(oldText, oldColor);
				}

				if (newColor >= 0)
				{
					newText = ColorText.colorize(newText, newColor);
				}
			}

			return oldText + "->" + newText;
		}
	}

	/**
	 * Same colouring rules as compareEffect, but the text comes from formatEffectLevel with the
	 * extra value and the bound state of each side.
	 */
	private static final String compareStarEffect(short oldId, short oldValue, short oldExtra, boolean oldBound, short newId, short newValue, short newExtra, boolean newBound)
	{
		if (oldId <= 0 && newId <= 0)
		{
			return "";
		} else
		{
			String oldText = ConstantTables.formatEffectLevel(oldId, oldValue, oldExtra, oldBound);
			if (oldId <= 0 || ListUtil.isEmpty(oldText))
			{
				oldText = "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430";
			}

			String newText = ConstantTables.formatEffectLevel(newId, newValue, newExtra, newBound);
			if (newId <= 0 || ListUtil.isEmpty(newText))
			{
				newText = "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430";
			}

			if (!oldText.equals(newText))
			{
				int oldColor = '\uff00';
				if (oldId == 121)
				{
					oldColor = 11576954;
				} else if (oldId == newId)
				{
					oldColor = -1;
				}

				int newColor = '\uff00';
				if (newId == 121)
				{
					newColor = 11576954;
				} else if (newId == oldId && newValue < oldValue)
				{
					newColor = 16711680;
				}

				if (oldColor >= 0)
				{
					oldText = ColorText.colorize(oldText, oldColor);
				}

				if (newColor >= 0)
				{
					newText = ColorText.colorize(newText, newColor);
				}
			}

			return oldText + "->" + newText;
		}
	}

	public final String getEffectSummary()
	{
		StringBuffer buffer = new StringBuffer();
		// Covers all five slots with star scaling. A slot is shown only when its id and scaled
		// value are non-zero and its line is non-empty, so id 131, whose line is always empty,
		// never appears.
		short value = applyStarBonus(this.effect1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect1Id));
		String line = this.getEffectLine(this.effect1Id, value);
		if (this.effect1Id != 0 && value != 0 && !ListUtil.isEmpty(line))
		{
			buffer.append(ColorText.colorize(line, '\uff00'));
			buffer.append("\n");
		}

		value = applyStarBonus(this.effect2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect2Id));
		line = this.getEffectLine(this.effect2Id, value);
		if (this.effect2Id != 0 && value != 0 && !ListUtil.isEmpty(line))
		{
			buffer.append(ColorText.colorize(line, '\uff00'));
			buffer.append("\n");
		}

		value = applyStarBonus(this.effect3Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect3Id));
		line = this.getEffectLine(this.effect3Id, value);
		if (this.effect3Id != 0 && value != 0 && !ListUtil.isEmpty(line))
		{
			buffer.append(ColorText.colorize(line, '\uff00'));
			buffer.append("\n");
		}

		value = applyStarBonus(this.bonus1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.bonus1Id));
		line = this.getEffectLine(this.bonus1Id, value);
		if (this.bonus1Id != 0 && value != 0 && !ListUtil.isEmpty(line))
		{
			buffer.append(ColorText.colorize(line, '\uff00'));
			buffer.append("\n");
		}

		value = applyStarBonus(this.bonus2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.bonus2Id));
		line = this.getEffectLine(this.bonus2Id, value);
		if (this.bonus2Id != 0 && value != 0 && !ListUtil.isEmpty(line))
		{
			buffer.append(ColorText.colorize(line, '\uff00'));
			buffer.append("\n");
		}

		// Synthesis skills are appended last in their own colour.
		if (!ListUtil.isEmpty(this.synthSkills))
		{
			buffer.append(ColorText.colorize(this.synthSkills, 16776960));
			buffer.append("\n");
		}

		return buffer.toString();
	}

	public static String buildComparison(Item2 next, Item2 current, byte mode)
	{
		// Returns null when either item is null, or in mode 0 when either is not equipment. Other
		// modes compare any items.
		if (current != null && next != null)
		{
			if (mode != 0 || current.isEquipment() && next.isEquipment())
			{
				String arrow = " -> ";
				String newline = "\n";
				boolean currentBound = current.isBound();
				boolean nextBound = next.isBound();
				StringBuffer buffer = new StringBuffer();
				// Modes 1 and 2 compare effects only. Mode 0 and any other mode get the full stat
				// comparison, with the star line added for mode 0 alone.
				if (mode != 1 && mode != 2)
				{
					buffer.append(current.getColoredName(true) + arrow + next.getColoredName(true) + newline);
					if (mode == 0)
					{
						buffer.append(Localizer.format("\u5347\u661f\uff1a%U --> %U \n", new String[] { GameState.formatStars(current.starBinding, current.starLevel), GameState.formatStars(next.starBinding, next.starLevel) }));
					}

					buffer.append(Localizer.format("\u0423\u0440\u043e\u0432\u0435\u043d\u044c:%U", Localizer.compareValues(current.requiredLevel, next.requiredLevel) + newline));
					// Most stat lines appear only when the values differ and the next item's value
					// is positive, so dropping to 0 is not shown.
					if (current.durability != next.durability && next.durability > 0)
					{
						buffer.append(Localizer.format("\u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c:%U", Localizer.compareValues(current.durability, next.durability) + newline));
					}

					if (current.attackCount != next.attackCount && next.attackCount != 0)
					{
						// Attack counts are displayed one higher than stored, matching
						// describeFull.
						buffer.append(Localizer.format("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0430\u0442\u0430\u043a:%U", Localizer.compareValues(current.attackCount + 1, next.attackCount + 1) + newline));
					}

					buffer.append(Localizer.format("\u041d\u0430\u043d\u0435\u0441\u0435\u043d\u043d\u044b\u0439:%U", Localizer.compareRanges(current.attackMin, current.attackMax, next.attackMin, next.attackMax, "~") + newline));
					if (current.breakArmorBonus != next.breakArmorBonus && next.breakArmorBonus > 0)
					{
						buffer.append(Localizer.format("\u0412\u0437\u043b\u043e\u043c \u0411\u0440\u043e\u043d\u044f:%U", Localizer.compareValues(current.breakArmorBonus, next.breakArmorBonus) + newline));
					}

					if (current.piercingBonus != next.piercingBonus && next.piercingBonus > 0)
					{
						buffer.append(Localizer.format("\u041f\u0440\u043e\u043a\u043e\u043b \u0411\u0440\u043e\u043d\u044f:%U", Localizer.compareValues(current.piercingBonus, next.piercingBonus) + newline));
					}

					if (current.magicBonus != next.magicBonus && next.magicBonus > 0)
					{
						buffer.append(Localizer.format("\u041c\u0430\u0433\u0438\u044f \u0411\u0440\u043e\u043d\u044f:%U", Localizer.compareValues(current.magicBonus, next.magicBonus) + newline));
					}

					if (current.getHitBonus() != next.getHitBonus() && next.getHitBonus() > 0)
					{
						buffer.append(Localizer.format("\u0425\u0438\u0442 \u0442\u0430\u0440\u0438\u0444 \u043e\u0440\u0443\u0436\u0438\u0435:%U", Localizer.compareValues(current.getHitBonus(), next.getHitBonus()) + newline));
					}

					if (current.durationTurns != next.durationTurns && next.durationTurns > 0)
					{
						buffer.append(Localizer.format("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u044f \u0442\u0443\u0440:%U", Localizer.compareValues(current.durationTurns, next.durationTurns) + newline));
					}

					if (current.rangeValue != next.rangeValue && next.rangeValue > 0)
					{
						buffer.append(Localizer.format("\u0414\u0438\u0430\u043f\u0430\u0437\u043e\u043d:%U", ConstantTables.areaName(current.rangeValue) + arrow + ConstantTables.areaName(next.rangeValue) + newline));
					}

					if (current.gemType != next.gemType || current.gemLevel != next.gemLevel)
					{
						buffer.append(Localizer.format("\u041c\u043e\u0437\u0430\u0438\u043a\u0430 \u044d\u0444\u0444\u0435\u043a\u0442:%U", Localizer.compareEffects(current.gemType, current.gemLevel, next.gemType, next.gemLevel) + newline));
					}

					// Effects are compared on star-scaled values, so raising stars alone can
					// produce a changed line.
					short currentValue = applyStarBonus(current.effect1Value, current.starLevel, current.starBinding, current.isBound(), isStarScalable(current.effect1Id));
					short nextValue = applyStarBonus(next.effect1Value, next.starLevel, next.starBinding, next.isBound(), isStarScalable(next.effect1Id));
					if (current.effect1Id != next.effect1Id || currentValue != nextValue)
					{
						buffer.append(Localizer.format("\u042d\u0444\u0444\u0435\u043a\u0442\u044b%U:%U", new String[] { "1", Localizer.compareEffects(current.effect1Id, currentValue, next.effect1Id, nextValue) + newline }));
					}

					currentValue = applyStarBonus(current.effect2Value, current.starLevel, current.starBinding, current.isBound(), isStarScalable(current.effect2Id));
					nextValue = applyStarBonus(next.effect2Value, next.starLevel, next.starBinding, next.isBound(), isStarScalable(next.effect2Id));
					if (current.effect2Id != next.effect2Id || currentValue != nextValue)
					{
						buffer.append(Localizer.format("\u042d\u0444\u0444\u0435\u043a\u0442\u044b%U:%U", new String[] { "2", Localizer.compareEffects(current.effect2Id, currentValue, next.effect2Id, nextValue) + newline }));
					}

					currentValue = applyStarBonus(current.effect3Value, current.starLevel, current.starBinding, current.isBound(), isStarScalable(current.effect3Id));
					nextValue = applyStarBonus(next.effect3Value, next.starLevel, next.starBinding, next.isBound(), isStarScalable(next.effect3Id));
					if (current.effect3Id != next.effect3Id || currentValue != nextValue)
					{
						buffer.append(Localizer.format("\u042d\u0444\u0444\u0435\u043a\u0442\u044b%U:%U", new String[] { "3", Localizer.compareEffects(current.effect3Id, currentValue, next.effect3Id, nextValue) + newline }));
					}

					currentValue = applyStarBonus(current.bonus1Value, current.starLevel, current.starBinding, current.isBound(), isStarScalable(current.bonus1Id));
					nextValue = applyStarBonus(next.bonus1Value, next.starLevel, next.starBinding, next.isBound(), isStarScalable(next.bonus1Id));
					if (current.bonus1Id != next.bonus1Id || currentValue != nextValue)
					{
						buffer.append(Localizer.format("\u0421\u0432\u044f\u0437\u044b\u0432\u0430\u043d\u0438\u0435 \u044d\u0444\u0444\u0435\u043a\u0442%U:%U", new String[] { "1", Localizer.compareEffects(current.bonus1Id, currentValue, next.bonus1Id, nextValue) + newline }));
					}

					currentValue = applyStarBonus(current.bonus2Value, current.starLevel, current.starBinding, current.isBound(), isStarScalable(current.bonus2Id));
					nextValue = applyStarBonus(next.bonus2Value, next.starLevel, next.starBinding, next.isBound(), isStarScalable(next.bonus2Id));
					if (current.bonus2Id != next.bonus2Id || currentValue != nextValue)
					{
						buffer.append(Localizer.format("\u0421\u0432\u044f\u0437\u044b\u0432\u0430\u043d\u0438\u0435 \u044d\u0444\u0444\u0435\u043a\u0442%U:%U", new String[] { "2", Localizer.compareEffects(current.bonus2Id, currentValue, next.bonus2Id, nextValue) + newline }));
					}

					if (current.hasSynthSkill() || next.hasSynthSkill())
					{
						buffer.append("\u0421\u0438\u043d\u0442\u0435\u0437 \u043d\u0430\u0432\u044b\u043a\u0438" + ColorText.colorize(current.getSynthSkillText(), current.hasSynthSkill() ? '\uff00' : 16439945) + " -> " + ColorText.colorize(next.getSynthSkillText(), next.hasSynthSkill() ? '\uff00' : 16439945) + newline);
					}

					return buffer.toString();
				} else
				{
					if (mode == 2)
					{
						buffer.append(Localizer.format("\u5347\u661f\uff1a%U --> %U \n", new String[] { GameState.formatStars(current.starBinding, current.starLevel), GameState.formatStars(next.starBinding, next.starLevel) }));
					}

					String line;
					// Star-level texts are used only when both items have stars. Otherwise the
					// plain effect text is compared.
					if (current.starLevel > 0 && next.starLevel > 0)
					{
						line = compareStarEffect(current.effect1Id, current.effect1Value, current.effect1Extra, currentBound, next.effect1Id, next.effect1Value, next.effect1Extra, nextBound);
					} else
					{
						line = compareEffect(current.effect1Id, current.effect1Value, next.effect1Id, next.effect1Value);
					}

					// A slot is skipped when both sides hold effect 131, or when the comparison
					// text is empty.
					if (!ListUtil.isEmpty(line) && (current.effect1Id != 131 || next.effect1Id != 131))
					{
						buffer.append(Localizer.format("\u042d\u0444\u0444\u0435\u043a\u0442\u044b%U:%U", new String[] { "1", line }));
						buffer.append("\n");
					}

					if (current.starLevel > 0 && next.starLevel > 0)
					{
						line = compareStarEffect(current.effect2Id, current.effect2Value, current.effect2Extra, currentBound, next.effect2Id, next.effect2Value, next.effect2Extra, nextBound);
					} else
					{
						line = compareEffect(current.effect2Id, current.effect2Value, next.effect2Id, next.effect2Value);
					}

					if (!ListUtil.isEmpty(line) && (current.effect2Id != 131 || next.effect2Id != 131))
					{
						buffer.append(Localizer.format("\u042d\u0444\u0444\u0435\u043a\u0442\u044b%U:%U", new String[] { "2", line }));
						buffer.append("\n");
					}

					if (current.starLevel > 0 && next.starLevel > 0)
					{
						line = compareStarEffect(current.effect3Id, current.effect3Value, current.effect3Extra, currentBound, next.effect3Id, next.effect3Value, next.effect3Extra, nextBound);
					} else
					{
						line = compareEffect(current.effect3Id, current.effect3Value, next.effect3Id, next.effect3Value);
					}

					if (!ListUtil.isEmpty(line) && (current.effect3Id != 131 || next.effect3Id != 131))
					{
						buffer.append(Localizer.format("\u042d\u0444\u0444\u0435\u043a\u0442\u044b%U:%U", new String[] { "3", line }));
						buffer.append("\n");
					}

					if (current.starLevel > 0 && next.starLevel > 0)
					{
						line = compareStarEffect(current.bonus1Id, current.bonus1Value, current.bonus1Extra, currentBound, next.bonus1Id, next.bonus1Value, next.bonus1Extra, nextBound);
					} else
					{
						line = compareEffect(current.bonus1Id, current.bonus1Value, next.bonus1Id, next.bonus1Value);
					}

					if (!ListUtil.isEmpty(line) && (current.bonus1Id != 131 || next.bonus1Id != 131))
					{
						buffer.append(Localizer.format("\u0421\u0432\u044f\u0437\u044b\u0432\u0430\u043d\u0438\u0435 \u044d\u0444\u0444\u0435\u043a\u0442%U:%U", new String[] { "1", line }));
						buffer.append("\n");
					}

					if (current.starLevel > 0 && next.starLevel > 0)
					{
						line = compareStarEffect(current.bonus2Id, current.bonus2Value, current.bonus2Extra, currentBound, next.bonus2Id, next.bonus2Value, next.bonus2Extra, nextBound);
					} else
					{
						line = compareEffect(current.bonus2Id, current.bonus2Value, next.bonus2Id, next.bonus2Value);
					}

					if (!ListUtil.isEmpty(line) && (current.bonus2Id != 131 || next.bonus2Id != 131))
					{
						buffer.append(Localizer.format("\u0421\u0432\u044f\u0437\u044b\u0432\u0430\u043d\u0438\u0435 \u044d\u0444\u0444\u0435\u043a\u0442%U:%U", new String[] { "2", line }));
						buffer.append("\n");
					}

					// Only mode 2 adds the synthesis skills line, with the placeholder on
					// whichever side has none.
					if (mode == 2 && (!ListUtil.isEmpty(current.synthSkills) || !ListUtil.isEmpty(next.synthSkills)))
					{
						buffer.append("\u0421\u0438\u043d\u0442\u0435\u0442\u0438\u0447\u0435\u0441\u043a\u0438\u0435 \u043d\u0430\u0432\u044b\u043a\u0438:" + (ListUtil.isEmpty(current.synthSkills) ? "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430" : ColorText.colorize(current.synthSkills, 16776960)) + "->" + (ListUtil.isEmpty(next.synthSkills) ? "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430" : ColorText.colorize(next.synthSkills, 16776960)));
						buffer.append("\n");
					}

					return buffer.toString();
				}
			} else
			{
				return null;
			}
		} else
		{
			return null;
		}
	}

	private String getSynthSkillText()
	{
		return ListUtil.isEmpty(this.synthSkills) ? "\u041d\u0435\u0442 \u044d\u0444\u0444\u0435\u043a\u0442\u0430" : this.synthSkills;
	}

	public final String getEnhanceRateText(boolean success)
	{
		// A broken gem shows no rate text at all.
		if (this.isGemBroken())
		{
			return "";
		} else
		{
			String label = success ? "\u0423\u0441\u043f\u0435\u0445 \u0441\u0442\u0430\u0432\u043a\u0438" : "\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0430\u044f \u043f\u043e\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044c \u0443\u0441\u043f\u0435\u0445\u0430 \u043c\u043e\u0437\u0430\u0438\u043a\u0430";
			// Levels 0..2 get the 100% suffix and higher levels the 50% suffix.
			label = this.enhanceLevel < 3 ? label + "100%" : label + "50%";
			return "\n" + ColorText.colorize("(" + label + ")", 16776960);
		}
	}

	public final boolean isGemBroken()
	{
		return (this.flags & 32) > 0;
	}

	public final String getGemText(boolean withMax)
	{
		// Both the gem type and the gem level must be non-zero. The suffix then shows the broken
		// mark, level/max, or just the level.
		if (this.gemType != 0 && this.gemLevel != 0)
		{
			String text = ConstantTables.formatEffect(this.gemType, this.gemLevel);
			if (this.isGemBroken())
			{
				text = text + "(\u9576\u5d4c\u7834\u635f)";
			} else if (withMax)
			{
				text = text + Localizer.format("(\u9576\u5d4c%U)", this.enhanceLevel + "/" + this.enhanceMax);
			} else
			{
				text = text + Localizer.format("(\u9576\u5d4c%U)", this.enhanceLevel + "");
			}

			return text;
		} else
		{
			return "";
		}
	}

	public final String getAttributeText()
	{
		String text = "";
		// A pair is shown only when both of its numbers are non-zero. The pair is passed as the
		// two arguments of formatEffect.
		if (this.attribute1Min != 0 && this.attribute1Max != 0)
		{
			text = text + "\u0427\u0430\u0440 \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u044b:" + ConstantTables.formatEffect(this.attribute1Min, this.attribute1Max);
		}

		if (this.attribute2Min != 0 && this.attribute2Max != 0)
		{
			// The label is written once, in front of whichever pair comes first.
			if (this.attribute1Min == 0 || this.attribute1Max == 0)
			{
				text = text + "\u0427\u0430\u0440 \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u044b:";
			}

			text = text + " " + ConstantTables.formatEffect(this.attribute2Min, this.attribute2Max);
		}

		return text;
	}

	private String getSetBonusText(Player player)
	{
		StringBuffer buffer = new StringBuffer();
		int setId;
		// A set id of 0 means the item is not part of a set.
		if ((setId = this.getSocketCount()) <= 0)
		{
			return "";
		} else
		{
			short[] bonuses;
			// The bonus table must hold whole groups of four; otherwise the reads run past its
			// end.
			if ((bonuses = GameState.getSetBonuses(setId)) != null && bonuses.length > 0)
			{
				int equippedCount = 0;
				// Pieces are counted only when this item sits in a worn slot of a player with
				// equipment. Otherwise the count stays 0, so only entries needing 0 pieces can
				// activate.
				if (this.isEquipSlot() && player != null && player.equipment != null)
				{
					equippedCount = player.equipment.countSetPieces(setId);
				}

				buffer.append(ColorText.colorize("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0435 \u044d\u0444\u0444\u0435\u043a\u0442:", 16776960));
				int index = 0;

				// each entry: required pieces, effect id, effect value, VIP-only flag
				while (index < bonuses.length)
				{
					short pieces = bonuses[index++];
					short effectId = bonuses[index++];
					short effectValue = bonuses[index++];
					// The fourth short is narrowed to a byte before the sign test.
					boolean vipOnly = (byte) bonuses[index++] > 0;
					boolean active = false;
					int textColor = 11576954;
					// A plain entry activates once enough pieces are worn. For example, 3 required
					// with 2 worn stays inactive.
					if (player != null && !vipOnly && equippedCount >= pieces)
					{
						active = true;
					}

					int noteColor = 11576954;
					if (player != null && vipOnly)
					{
						// VIP entries for the local player accept either a VIP privilege or a
						// temporary VIP level. Any other player needs a VIP level above 0.
						if (player.getId() == GameState.player.getId())
						{
							if ((GameState.hasVipPrivilege(player) || player.getTempVipLevel() > 0) && equippedCount >= pieces)
							{
								active = true;
							}
						} else if (player.getVipLevel() > 0 && equippedCount >= pieces)
						{
							active = true;
						}
					}

					if (active)
					{
						noteColor = 16777215;
						textColor = '\uff00';
					}

					String note = "";
					if (vipOnly)
					{
						note = " (\u53ea\u5bf9VIP\u6709\u6548)";
					}

					buffer.append("\n");
					buffer.append(ColorText.colorize(Localizer.format("%U\u4ef6\uff1a%U", new String[] { pieces + "", ConstantTables.formatEffect(effectId, effectValue) }), textColor));
					buffer.append(ColorText.colorize(note, noteColor));
				}

				return buffer.toString();
			} else
			{
				return "";
			}
		}
	}

	private String getVipText(Player player)
	{
		// VIP level 1 replaces the formatted level text with a fixed label.
		String text = Localizer.format(StringTable.getString(177), this.vipLevel + "");
		if (this.vipLevel == 1)
		{
			text = "\u0421\u043f\u0435\u0446\u0438\u0430\u043b\u044c\u043d\u044b\u0439";
		}

		// The text is coloured when the player's VIP level is below the item's, or when GameState
		// reports a restriction. A null player is never restricted.
		boolean restricted = player != null && player.getVipLevel() < this.vipLevel;
		if (!restricted)
		{
			restricted = player != null && GameState.isVipRestricted(player);
		}

		text = "VIP" + text;
		if (restricted)
		{
			return ColorText.colorize(text, 16711680);
		}

		return text;
	}

	public final String describe(Player player)
	{
		// Width -1 is passed on to formatLines as the layout width.
		return this.describeFull(player, -1, false);
	}

	public String describeWithWidth(Player player, int width)
	{
		return this.describeFull(player, width, false);
	}

	public String describeFull(Player player, int width, boolean withName)
	{
		StringBuffer buffer = new StringBuffer();
		// Collects {text, colour-or-null} pairs that Localizer.formatLines lays out at the given
		// width.
		Vector lines = new Vector();
		byte category = this.getCategory();
		if (withName)
		{
			buffer.append(this.getColoredName(false));
			buffer.append("\n");
		}

		if (this.starLevel > 0)
		{
			// Stars show plainly on bound items. Unbound items show them coloured with one of two
			// notes, depending on whether binding is 0 or below.
			if (this.isBound())
			{
				buffer.append(GameState.formatStars(this.starBinding, this.starLevel) + "\n");
			} else if (this.starBinding <= 0)
			{
				buffer.append(ColorText.colorize(GameState.formatStars((byte) 0, this.starLevel) + " (\u7ed1\u5b9a\u5347\u661f)\n", 11576954));
			} else
			{
				buffer.append(ColorText.colorize(GameState.formatStars(this.starBinding, this.starLevel) + " (\u7ed1\u5b9a\u6fc0\u6d3b)\n", 11576954));
			}
		}

		// Use type 17 skips the binding, type and rarity line.
		if (this.useType != 17)
		{
			String bindText = "\u041d\u0435 \u0441\u0432\u044f\u0437\u044b\u0432\u0430\u0435\u0442";
			if (this.isAutoBind())
			{
				bindText = "\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u043f\u0435\u0440\u0435\u043f\u043b\u0435\u0442\u0430";
			} else if (this.isBound())
			{
				bindText = "\u0413\u0440\u0430\u043d\u0438\u0446\u0430";
			}

			buffer.append(bindText);
			if (this.isIdentifiable())
			{
				buffer.append(" \u53ef\u9274\u5b9a");
			}

			buffer.append("    " + ConstantTables.itemTypeName(this.type));
			if (this.isEquipment())
			{
				buffer.append("    " + ColorText.colorize(ConstantTables.attrLevelName(this.rarity, this.isSpecialItem()), ConstantTables.levelColor((int) this.rarity)));
			}

			buffer.append("\n");
		}

		// Special items (type 32) end after the level and VIP lines.
		if (this.isSpecialItem())
		{
			buffer.append(Localizer.format("\u0423\u0440\u043e\u0432\u0435\u043d\u044c%U", this.requiredLevel + ""));
			if (this.vipLevel != 0)
			{
				buffer.append(this.getVipText(player));
			}

			return buffer.toString();
		} else
		{
			// Attack lines are shown only for category 1. The attack-type line is left out for
			// type 24.
			if (category == 1)
			{
				if (this.attackMin != 0 && this.attackMax != 0)
				{
					lines.addElement(new Object[] { Localizer.format("\u0410\u0442\u0430\u043a\u0430:%U", this.attackMin + "~" + this.attackMax), null });
				}

				if (this.getHitBonus() != 0)
				{
					lines.addElement(new Object[] { Localizer.format("\u0425\u0438\u0442:%U", this.getHitBonus() + ""), null });
				}

				if (this.attackCount != 0)
				{
					lines.addElement(new Object[] { Localizer.format("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0430\u0442\u0430\u043a:%U \u0440\u0430\u0437", this.attackCount + 1 + ""), null });
				}

				if (this.type != 24)
				{
					lines.addElement(new Object[] { ConstantTables.atkTypeName(this.attackPower), null });
				}
			}

			int color;
			short value;
			// The shown test uses the raw value, but the displayed number is star-scaled. Ids 121
			// and 131 use the special colour.
			if (this.effect1Id != 0 && this.effect1Value != 0)
			{
				color = '\uff00';
				if (isSpecialEffect(this.effect1Id))
				{
					color = 11576954;
				}

				value = applyStarBonus(this.effect1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect1Id));
				lines.addElement(new Object[] { this.getEffectLine(this.effect1Id, value), new Integer(color) });
			}

			if (this.effect2Id != 0 && this.effect2Value != 0)
			{
				color = '\uff00';
				if (isSpecialEffect(this.effect2Id))
				{
					color = 11576954;
				}

				value = applyStarBonus(this.effect2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect2Id));
				lines.addElement(new Object[] { this.getEffectLine(this.effect2Id, value), new Integer(color) });
			}

			if (this.effect3Id != 0 && this.effect3Value != 0)
			{
				color = '\uff00';
				if (isSpecialEffect(this.effect3Id))
				{
					color = 11576954;
				}

				value = applyStarBonus(this.effect3Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect3Id));
				lines.addElement(new Object[] { this.getEffectLine(this.effect3Id, value), new Integer(color) });
			}

			int bonusColor = '\uff00';
			String bindNote = "";
			// Non-special bonus lines get a binding note: an unbound item gets a different colour
			// and the "needs binding" note.
			if (this.useType != 17)
			{
				if (!this.isBound())
				{
					bonusColor = 11576954;
					bindNote = "(\u9700\u7ed1\u5b9a)";
				} else
				{
					bindNote = "(" + StringTable.getString(132) + ")";
				}
			}

			String line;
			if (this.bonus1Id != 0 && this.bonus1Value != 0)
			{
				value = applyStarBonus(this.bonus1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.bonus1Id));
				line = this.getEffectLine(this.bonus1Id, value);
				int lineColor = bonusColor;
				if (isSpecialEffect(this.bonus1Id))
				{
					lineColor = 11576954;
				} else
				{
					line = line + bindNote;
				}

				if (!ListUtil.isEmpty(line))
				{
					lines.addElement(new Object[] { line, new Integer(lineColor) });
				}
			}

			if (this.bonus2Id != 0 && this.bonus2Value != 0)
			{
				value = applyStarBonus(this.bonus2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.bonus2Id));
				line = this.getEffectLine(this.bonus2Id, value);
				int lineColor = bonusColor;
				if (isSpecialEffect(this.bonus2Id))
				{
					lineColor = 11576954;
				} else
				{
					line = line + bindNote;
				}

				if (!ListUtil.isEmpty(line))
				{
					lines.addElement(new Object[] { line, new Integer(lineColor) });
				}
			}

			// Gem and attribute lines are always added, even when their text is empty.
			lines.addElement(new Object[] { this.getGemText(false), new Integer('\uff00') });
			lines.addElement(new Object[] { this.getAttributeText(), new Integer('\uff00') });
			if (!ListUtil.isEmpty(this.synthSkills))
			{
				lines.addElement(new Object[] { this.synthSkills, new Integer(16776960) });
			}

			String armorText = "";
			if (this.breakArmorBonus != 0)
			{
				armorText = armorText + "  " + Localizer.format("\u0412\u0437\u043b\u043e\u043c%U", this.breakArmorBonus + "");
			}

			if (this.piercingBonus != 0)
			{
				armorText = armorText + "  " + Localizer.format("\u041f\u0440\u043e\u043a\u043e\u043b%U", this.piercingBonus + "");
			}

			if (this.magicBonus != 0)
			{
				armorText = armorText + "  " + Localizer.format("\u041c\u0430\u0433\u0438\u044f%U", this.magicBonus + "");
			}

			if (!ListUtil.isEmpty(armorText))
			{
				lines.addElement(new Object[] { Localizer.format("\u0411\u0440\u043e\u043d\u044f:%U", armorText), null });
			}

			String requirementText = "";
			boolean lacking;
			String part;
			if (this.requiredLevel != 0)
			{
				// Each requirement is coloured when the player falls short. A null player is never
				// counted as lacking.
				lacking = player != null && player.getStat(106) < this.requiredLevel;
				part = Localizer.format(StringTable.getString(177), this.requiredLevel + "");
				requirementText = requirementText + (lacking ? ColorText.colorize(part, 16711680) : part);
			}

			if (this.vipLevel != 0 && this.useType != 17)
			{
				requirementText = requirementText + this.getVipText(player);
			}

			if (this.powerReq != 0)
			{
				lacking = player != null && player.getStat(6) < this.powerReq;
				part = Localizer.format("%U\u529b\u91cf", "  " + this.powerReq);
				requirementText = requirementText + (lacking ? ColorText.colorize(part, 16711680) : part);
			}

			if (this.constitutionReq != 0)
			{
				lacking = player != null && player.getStat(7) < this.constitutionReq;
				part = Localizer.format("%U\u4f53\u8d28", "  " + this.constitutionReq);
				requirementText = requirementText + (lacking ? ColorText.colorize(part, 16711680) : part);
			}

			if (this.agilityReq != 0)
			{
				lacking = player != null && player.getStat(8) < this.agilityReq;
				part = Localizer.format("%U\u654f\u6377", "  " + this.agilityReq);
				requirementText = requirementText + (lacking ? ColorText.colorize(part, 16711680) : part);
			}

			if (this.intellectReq != 0)
			{
				lacking = player != null && player.getStat(9) < this.intellectReq;
				part = Localizer.format("%U\u667a\u529b", "  " + this.intellectReq);
				requirementText = requirementText + (lacking ? ColorText.colorize(part, 16711680) : part);
			}

			if (this.perceptionReq != 0)
			{
				lacking = player != null && player.getStat(10) < this.perceptionReq;
				part = Localizer.format("%U\u611f\u77e5", "  " + this.perceptionReq);
				requirementText = requirementText + (lacking ? ColorText.colorize(part, 16711680) : part);
			}

			if (!ListUtil.isEmpty(requirementText))
			{
				lines.addElement(new Object[] { Localizer.format("\u0421\u043f\u0440\u043e\u0441%U", requirementText), null });
			}

			// Consumables add range when it is 0 or more, and duration only when it exceeds 1
			// turn.
			if (category == 4)
			{
				if (this.rangeValue >= 0)
				{
					lines.addElement(new Object[] { Localizer.format("\u0414\u0438\u0430\u043f\u0430\u0437\u043e\u043d:%U", ConstantTables.areaName((int) this.rangeValue)), null });
				}

				if (this.durationTurns > 1)
				{
					lines.addElement(new Object[] { Localizer.format("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u044f%U \u041a\u0440\u0443\u0433\u043b\u044b\u0439", this.durationTurns + ""), null });
				}
			}

			int maxDurability;
			// The durability line is omitted for use type 17 and when the computed maximum is 0.
			// It is coloured when durability is 0 or below.
			if (this.useType != 17 && (maxDurability = this.getMaxDurability(player)) != 0)
			{
				String durabilityText = Localizer.format("\u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c:%U", this.durability + "/" + maxDurability);
				if (this.durability <= 0)
				{
					lines.addElement(new Object[] { durabilityText, new Integer(16711680) });
				} else
				{
					lines.addElement(new Object[] { durabilityText, null });
				}
			}

			if (this.isTimed())
			{
				int timeColor = '\uff00';
				String timeLabel = "\u0421\u0442\u0430\u0440\u0435\u043d\u0438\u0435:";
				if (this.useType == 17)
				{
					timeLabel = "VIP\u671f\u9650:";
				}

				String timeText;
				// Expired VIP-period items (use type 17) read as inactive to a player without VIP,
				// and as expired otherwise.
				if (this.isExpired())
				{
					if (this.useType == 17 && player != null && player.getVipLevel() < 1)
					{
						timeText = timeLabel + "\u041d\u0435\u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0439";
					} else
					{
						timeText = timeLabel + "\u0418\u0441\u0442\u0435\u043a\u043b\u043e";
					}

					timeColor = 16711680;
				} else
				{
					timeText = timeLabel + this.getRemainingTimeText();
				}

				lines.addElement(new Object[] { timeText, new Integer(timeColor) });
			}

			buffer.append(Localizer.formatLines(lines, width));
			String descriptionText = this.getDescription();
			if (!ListUtil.isEmpty(descriptionText))
			{
				buffer.append(descriptionText);
				buffer.append("\n");
			}

			// The description and the set bonuses come after the laid-out lines.
			buffer.append(this.getSetBonusText(player));
			return buffer.toString();
		}
	}

	private static boolean isSpecialEffect(int effectId)
	{
		// Only ids 121 and 131 are special.
		if (effectId != 121 && effectId != 131)
		{
			return false;
		} else
		{
			return true;
		}
	}

	protected String getRemainingTimeText()
	{
		long remaining;
		if ((remaining = this.expireTime - System.currentTimeMillis()) <= 0L)
		{
			return "";
		} else
		{
			// Rounds up to whole minutes, so 61,000 ms left shows as 2 minutes. Remaining time of
			// 0 or less gives an empty text.
			int minutes = (int) (remaining / 60000L);
			if (remaining % 60000L > 0L)
			{
				++minutes;
			}

			return Localizer.formatMinutes(minutes, true);
		}
	}

	protected String getEffectLine(int effectId, short value)
	{
		// Effect 131 yields empty text, and callers that skip empty lines thus hide it.
		if (effectId == 131)
		{
			return "";
		} else
		{
			return ConstantTables.formatEffect(effectId, value);
		}
	}

	private String getIconText(int frame)
	{
		return ColorText.iconTag(this.image, this.rarity, frame);
	}

	public final String getColoredName(boolean withIcon)
	{
		int color = ConstantTables.levelColor((int) this.rarity);
		String coloredName = ColorText.colorize(this.name, color);
		if (withIcon)
		{
			return this.getIconText(0) + coloredName;
		} else
		{
			return coloredName;
		}
	}

	public final String getTooltip(int width)
	{
		StringBuffer buffer = new StringBuffer();
		// The description is laid out 14 narrower than the given width.
		return buffer.append(this.getColoredName(true)).append("\n").append(this.describeWithWidth(GameState.player, width - 14)).toString();
	}

	public static String listNames(Item2[] items)
	{
		if (items == null)
		{
			return "";
		} else
		{
			StringBuffer buffer = new StringBuffer();

			for (int index = 0; index < items.length; ++index)
			{
				Item2 item;
				if ((item = items[index]) != null)
				{
					buffer.append(item.getShortName());
					// Places two names per row: even positions are followed by spaces and odd ones
					// by a newline. Positions count null entries too, so a null shifts the
					// pairing.
					if ((index & 1) == 0)
					{
						buffer.append("    ");
					} else
					{
						buffer.append("\n");
					}
				}
			}

			return buffer.toString();
		}
	}

	public final String getShortName()
	{
		short frame;
		// A tier of 1 or less uses frame 0.
		if ((frame = this.tier) <= 1)
		{
			frame = 0;
		}

		return this.getIconText(frame) + this.getColoredName(false);
	}

	public final boolean showDetails()
	{
		// Flag 1024 caches fetched details, so the server is asked only the first time. A send,
		// receive or parse failure returns false without showing the dialog.
		if (!this.hasFlag(1024))
		{
			if (!NetClient.send(NetClient.createItemInfoRequest(this.itemId)))
			{
				return false;
			}

			Packet response;
			if ((response = NetClient.receive()) == null)
			{
				return false;
			}

			try
			{
				readDetails(this, response);
				// The request answers with catalogue details only, so the durability shown is
				// reset to full.
				this.durability = this.baseValue;
				NetClient.recycle(response);
				this.setFlag(true, 1024);
			} catch (Exception e)
			{
				return false;
			}
		}

		ScreenPanel.createLeveledDialog(this.name, this.describeFull(GameState.player, -1, false), 6, true);
		return true;
	}

	public final boolean showMailItem(MailMessage mail)
	{
		if (mail == null)
		{
			return false;
		} else
		{
			if (!this.hasFlag(1024))
			{
				// The mail id and the use type, narrowed to a byte, identify the attachment. The
				// reply carries state before details, unlike showDetails.
				if (!NetClient.send(NetClient.createMailItemRequest(mail.mailId, (byte) this.useType)))
				{
					return false;
				}

				Packet response;
				if ((response = NetClient.receive()) == null)
				{
					return false;
				}

				try
				{
					readState(this, response);
					readDetails(this, response);
					NetClient.recycle(response);
					this.setFlag(true, 1024);
				} catch (Exception e)
				{
					return false;
				}
			}

			ScreenPanel.createLeveledDialog(this.name, this.describeFull(GameState.player, -1, false), 6, true);
			return true;
		}
	}

	public static Item2 createHelperItem()
	{
		Item2 item = new Item2();
		item.name = "\u0417\u0432\u0435\u0437\u0434\u044b \u043f\u043e\u043c\u043e\u0449\u043d\u0438\u043a";
		// Negative ids cannot come from the packet reads above, which mask ids to 0..65535 or fix
		// them at 24.
		item.itemId = -10001;
		item.image = 36;
		item.rarity = 4;
		item.description = "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435 \u043c\u0430\u0441\u0442\u0435\u0440\u0430 \u043f\u043e\u043c\u043e\u0449\u043d\u0438\u043a";
		return item;
	}

	public static Item2 createMallItem()
	{
		Item2 item = new Item2();
		item.name = "\u041c\u043e\u043b\u043b";
		item.itemId = -10002;
		item.image = 28;
		item.rarity = 4;
		item.description = "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0442\u043e\u0440\u0433\u043e\u0432\u044b\u0439 \u0446\u0435\u043d\u0442\u0440";
		return item;
	}

	public static boolean isOddCode(short code)
	{
		// True only for 1, 3, 5, 7 and 9. Larger odd codes such as 11 give false.
		switch (code)
		{
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
			return true;
		default:
			return false;
		}
	}

	public static boolean isStarScalable(short effectId)
	{
		// The listed ids are exempt from star scaling, and every id not listed scales. For
		// example, 83 scales but 84 does not.
		switch (effectId)
		{
		case 80:
		case 81:
		case 82:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 121:
		case 131:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
		case 150:
		case 151:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 157:
		case 158:
		case 159:
		case 160:
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
		case 176:
		case 177:
		case 179:
		case 180:
		case 181:
		case 182:
		case 183:
		case 184:
		case 185:
			return false;
		default:
			return true;
		}
	}

	public final String getEffectListText()
	{
		// Builds the same effect and bonus lines as describeFull, but as a single coloured string.
		String text = "";
		int color;
		short value;
		String line;
		if (this.effect1Id != 0 && this.effect1Value != 0)
		{
			color = '\uff00';
			if (isSpecialEffect(this.effect1Id))
			{
				color = 11576954;
			}

			value = applyStarBonus(this.effect1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect1Id));
			if (!ListUtil.isEmpty(line = this.getEffectLine(this.effect1Id, value)))
			{
				text = text + ColorText.colorize(line, color) + "\n";
			}
		}

		if (this.effect2Id != 0 && this.effect2Value != 0)
		{
			color = '\uff00';
			if (isSpecialEffect(this.effect2Id))
			{
				color = 11576954;
			}

			value = applyStarBonus(this.effect2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect2Id));
			if (!ListUtil.isEmpty(line = this.getEffectLine(this.effect2Id, value)))
			{
				text = text + ColorText.colorize(line, color) + "\n";
			}
		}

		if (this.effect3Id != 0 && this.effect3Value != 0)
		{
			color = '\uff00';
			if (isSpecialEffect(this.effect3Id))
			{
				color = 11576954;
			}

			value = applyStarBonus(this.effect3Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.effect3Id));
			if (!ListUtil.isEmpty(line = this.getEffectLine(this.effect3Id, value)))
			{
				text = text + ColorText.colorize(line, color) + "\n";
			}
		}

		int bonusColor = '\uff00';
		String bindNote = "";
		if (this.useType != 17)
		{
			if (!this.isBound())
			{
				bonusColor = 11576954;
				bindNote = "(\u9700\u7ed1\u5b9a)";
			} else
			{
				bindNote = "(" + StringTable.getString(132) + ")";
			}
		}

		if (this.bonus1Id != 0 && this.bonus1Value != 0)
		{
			value = applyStarBonus(this.bonus1Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.bonus1Id));
			line = this.getEffectLine(this.bonus1Id, value);
			int lineColor = bonusColor;
			if (isSpecialEffect(this.bonus1Id))
			{
				lineColor = 11576954;
			} else
			{
				line = line + bindNote;
			}

			if (!ListUtil.isEmpty(line))
			{
				text = text + ColorText.colorize(line, lineColor) + "\n";
			}
		}

		if (this.bonus2Id != 0 && this.bonus2Value != 0)
		{
			value = applyStarBonus(this.bonus2Value, this.starLevel, this.starBinding, this.isBound(), isStarScalable(this.bonus2Id));
			line = this.getEffectLine(this.bonus2Id, value);
			int lineColor = bonusColor;
			if (isSpecialEffect(this.bonus2Id))
			{
				lineColor = 11576954;
			} else
			{
				line = line + bindNote;
			}

			if (!ListUtil.isEmpty(line))
			{
				text = text + ColorText.colorize(line, lineColor) + "\n";
			}
		}

		// The raw description field is appended without getDescription's filtering.
		text = text + this.description;
		return text;
	}

	public final String getName()
	{
		return this.name;
	}

	/** Picked for an action on a list (sharpening, attachments); the mark is client-side only. */
	public final void setMarked(boolean marked)
	{
		this.marked = marked;
	}

	public final void setOnShelf(boolean onShelf)
	{
		this.onShelf = onShelf;
	}

	public final void setNoDrop(boolean noDrop)
	{
		this.noDrop = noDrop;
	}

	public final boolean isNoDrop()
	{
		return this.noDrop;
	}

	public final boolean isSocketed()
	{
		// A gem type above 0 counts as socketed, even when gemLevel is 0.
		return this.gemType > 0;
	}

	public final boolean isItemType31()
	{
		return this.type == 31;
	}

	/** Bound and timed items stay out of the stall and the trade lists. */
	public final boolean isNoStore()
	{
		return this.isBound() || this.isTimed();
	}

	/** Gear not worn, which can be compared with the worn item of its type. */
	public final boolean isComparable()
	{
		// isEquipSlot is false for items not in a worn slot (use type outside 0..29).
		return this.isWearable() && !this.isEquipSlot();
	}

	public final boolean isEquippable()
	{
		// Expiry is checked against the current time on every call.
		return this.isEquipment() && !this.isExpired();
	}

	/** A piece of a set (the set id is getSocketCount): its set details can be shown. */
	public final boolean isTwoPart()
	{
		return this.isWearable() && this.getSocketCount() > 0;
	}

	/** A consumable (category 4), which a shop offers to use or detail. */
	public final boolean isUsable()
	{
		return this.getCategory() == 4;
	}

	/** Locked for use: a VIP item whose VIP level the local player does not reach. */
	public final boolean isUsableItem()
	{
		Player p = GameState.player;
		// A missing local player counts as not qualifying, so a VIP item is then always locked.
		return this.isVipItem() && (p == null || p.getVipLevel() < this.vipLevel);
	}

	/** The particular description of the items 41000..41019: the name, then the raw text. */
	public final String getSpecialText()
	{
		return this.getColoredName(true) + "\n" + this.getDescription();
	}

	/** The coloured name with the level it needs and the count of more than one. */
	public final String describeWithLevel()
	{
		StringBuffer sb = new StringBuffer(this.getColoredName(false));
		if (this.requiredLevel > 0)
			sb.append(' ').append(Localizer.format(StringTable.getString(177), this.requiredLevel + ""));
		// A tier of 1 or less shows no count.
		if (this.tier > 1)
			sb.append(StringTable.getString(64)).append(this.tier);
		return sb.toString();
	}

	/**
	 * Joins part, a copy split off this stack, to this item: part takes this item's state (its
	 * slot, flags, durability and expiry), so it stands for pieces of this stack.
	 */
	public final void link(Item2 part)
	{
		// A null part, or this item itself, is ignored.
		if (part == null || part == this)
			return;
		this.copyStateTo(part);
	}

	/** Takes the appraised values of source: effects, attributes and stars; appraised now. */
	public final void mergeFrom(Item2 source)
	{
		if (source == null)
			return;
		source.copyEffectsTo(this);
		this.attribute1Min = source.attribute1Min;
		this.attribute1Max = source.attribute1Max;
		this.attribute2Min = source.attribute2Min;
		this.attribute2Max = source.attribute2Max;
		this.starLevel = source.starLevel;
		this.starBinding = source.starBinding;
		// Clears bit 16, the one isIdentifiable tests.
		this.setFlag(false, 16);
	}

	/**
	 * The default action on an item of a list: an item of the local player's bag is used,
	 * any other item shows its details.
	 */
	public final void tryUse()
	{
		Player p = GameState.player;
		// Compares by identity, so only this very instance in the bag slot of its use type counts
		// as the player's own.
		if (p != null && p.inventory != null && p.inventory.getItem(this.useType) == this)
		{
			GameState.tryUse(null, p, this, null, true);
			return;
		}
		this.showDetails();
	}

	/** The player may use the item now: not expired, in stock and its requirements met. */
	public static boolean canUse(Player player, Item2 item, Object target)
	{
		// A tier of 0 or below means nothing left to use. The requirement check appends no
		// message.
		return item != null && !item.isExpired() && item.tier > 0 && meetsRequirements(player, item, null);
	}

	/** A gem of a plain attribute effect (one the stars scale), which can be taken out again. */
	public static boolean isSocketable(short gemType)
	{
		return gemType > 0 && isStarScalable(gemType);
	}

	/**
	 * Trade description (mode 0): the name with icon and count, the price line, then the full
	 * description of the item for the local player.
	 */
	public static String describe(Item2 item, String priceText, byte mode)
	{
		if (item == null)
			return "";
		StringBuffer sb = new StringBuffer(item.getColoredName(true));
		// Counts above 1 follow the name.
		if (item.tier > 1)
			sb.append(StringTable.getString(64)).append(item.tier);
		if (!ListUtil.isEmpty(priceText))
			sb.append("\n").append(priceText);
		return sb.append("\n").append(item.describeFull(GameState.player, -1, false)).toString();
	}

	/** The recovery key of the bag (id -10000): uses the bag's healing potions automatically. */
	public static Item2 createBonusItem()
	{
		Item2 item = new Item2();
		item.name = "\u041a\u043b\u044e\u0447 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f";
		// Like the other factory items, it has a negative id and only display fields set.
		item.itemId = -10000;
		item.image = 17;
		item.rarity = 1;
		item.description = "\u81ea\u52a8\u4f7f\u7528\u80cc\u5305\u56de\u590d\u836f,\u56de\u590d\u751f\u547d\u3002";
		return item;
	}
}
