/*
 * Holds one unit entry read from a server Packet and turns it into display text. read fills every
 * field in fixed wire order; getTitle gives the coloured name-and-level heading. getDescription
 * builds multi-line text from that heading plus optional sections for rounds, requirements,
 * effects on each side, durability restore and description, each added only when its values are
 * set. getRestoreString supplies the restore line.
 */
package unnamed;

public final class UnitInfo {

	/**
	 * Read from the reply as a short, the first field on the wire.
	 */
	public short id;
	private String name;
	private String description;
	private byte level;
	private byte barracksLevel;
	private byte trainingLevel;
	private int warValue;
	private byte rounds;
	private short allyEffectType;
	private short allyEffectAmount;
	private short allyBonusType;
	private short allyBonusAmount;
	private byte restoreType;
	private short restoreAmount;
	private short enemyEffectType;
	private short enemyEffectAmount;
	private short enemyBonusType;
	private short enemyBonusAmount;
	private byte warValuePercent;

	/**
	 * Fields must be read in exactly this order; the type fields arrive as single bytes and are
	 * widened to short, while each amount is a full short.
	 */
	public static UnitInfo read(Packet p){
		UnitInfo ui = new UnitInfo();
		ui.id               = p.readShort();
		ui.name             = p.readString();
		ui.description      = p.readString();
		ui.level            = p.readByte();
		ui.barracksLevel    = p.readByte();
		ui.trainingLevel    = p.readByte();
		ui.warValue         = p.readInt();
		ui.rounds           = p.readByte();
		ui.allyEffectType   = (short)p.readByte();
		ui.allyEffectAmount = p.readShort();
		ui.allyBonusType    = (short)p.readByte();
		ui.allyBonusAmount  = p.readShort();
		ui.restoreType      = p.readByte();
		ui.restoreAmount    = p.readShort();
		ui.enemyEffectType  = (short)p.readByte();
		ui.enemyEffectAmount= p.readShort();
		ui.enemyBonusType   = (short)p.readByte();
		ui.enemyBonusAmount = p.readShort();
		ui.warValuePercent  = p.readByte();
		return ui;
	}

	/**
	 * Success rate of the strategy, shown after request 20522 succeeded.
	 */
	public final String getSuccessRate(){
		// Returns the raw percent value as a decimal string, with no percent sign.
		return warValuePercent + "";
	}

	/**
	 * Builds the name and level through Localizer.format and colours the result 0xffff00; the same
	 * heading opens getDescription.
	 */
	public final String getTitle(){
		StringBuffer sb = new StringBuffer();
		String	word = Localizer.format("%U(%U级)", new String[]{
			name
			,new StringBuffer().append(level).append("").toString()
		});
		sb.append(ColorText.colorize(word, 0xffff00));
		return sb.toString();
	}

	public final String getDescription(){
		StringBuffer sb = new StringBuffer();
		String[] nums = { name, new StringBuffer().append(level).append("").toString() };
		sb.append(
			new StringBuffer().append(ColorText.colorize(Localizer.format("%U(%U级)", nums), 0xffff00)).append("\n").toString()
		);

		// Sections follow in fixed order: rounds, requirements, effects on own side, restore,
		// effects on the enemy, description; each is skipped when its values are zero or empty.
		if (rounds > 0) {
			sb.append(Localizer.format("Эффективные раундов:%U", new StringBuffer().append(rounds).append("\n").toString()));
		}

		// Requirement parts accumulate here, each followed by two spaces, and become one line only
		// if at least one was added.
		String condition = "";
		if(barracksLevel>0){
			condition = new StringBuffer().append(condition).append(Localizer.format("军营%U级", new StringBuffer().append(barracksLevel).append("").toString())).append("  ").toString();
		}

		if(trainingLevel>0){
			condition = new StringBuffer().append(condition).append(Localizer.format("Инструкция по эксплуатации%U", new StringBuffer().append(trainingLevel).append("  ").toString())).toString();
		}

		if(warValue>0){
			condition = new StringBuffer().append(condition).append(Localizer.format("Военная значение%U", new StringBuffer().append(warValue).append("  ").toString())).toString();
		}else if(warValuePercent>0){
			nums = new String[]{
				 new StringBuffer().append(GameState.player == null ? 0 : GameState.player.warValue * warValuePercent / 100).append("").toString()
				,new StringBuffer().append(warValuePercent).append("").toString()
			};
			condition = new StringBuffer().append(condition).append(Localizer.format("Военная значение% U (военное значение колпачок% U%)", nums)).append("  ").toString();
		}

		if ( !ListUtil.isEmpty(condition)) {
			sb.append(Localizer.format("Требования:%U", new StringBuffer().append(condition).append("\n").toString()));
		}

		String info = "";
		// An effect is listed only when both its type and amount are nonzero; effects on own side
		// use colour 0xff00 and enemy effects 16711680.
		if(allyEffectType!=0 && allyEffectAmount!=0){
			info = new StringBuffer().append(info).append(ColorText.colorize(ConstantTables.formatEffect(allyEffectType, allyEffectAmount), 0xff00)).append("  ").toString();
		}

		if(allyBonusType!=0 && allyBonusAmount!=0){
			info = new StringBuffer().append(info).append(ColorText.colorize(ConstantTables.formatEffect(allyBonusType, allyBonusAmount), 0xff00)).append("  ").toString();
		}

		if ( !ListUtil.isEmpty(info)) {
			sb.append(Localizer.format("对我军效果:%U", new StringBuffer().append(info).append("\n").toString()));
		}

		// 添加修复耐久信息
		if (restoreType != 0 && restoreAmount != 0) {
			info = "";
			info = getRestoreString(restoreType, restoreAmount);
			sb.append(new StringBuffer().append(info).append("\n").toString());
		}

		// Reset because info still holds the own-side or restore text, which would otherwise
		// repeat among enemy effects.
		info = "";
		if(enemyEffectType!=0 && enemyEffectAmount!=0){
			info = new StringBuffer().append(info).append(ColorText.colorize(ConstantTables.formatEffect(enemyEffectType, enemyEffectAmount), 16711680)).append("  ").toString();
		}

		if(enemyBonusType!=0 && enemyBonusAmount!=0){
			info = new StringBuffer().append(info).append(ColorText.colorize(ConstantTables.formatEffect(enemyBonusType, enemyBonusAmount), 16711680)).append("  ").toString();
		}

		if ( !ListUtil.isEmpty(info)) {
			sb.append(Localizer.format("对敌军效果:%U", new StringBuffer().append(info).append("\n").toString()));
		}

		if ( !ListUtil.isEmpty(description)) {
			sb.append(Localizer.format("Описание:%U", new StringBuffer().append(description).append("\n").toString()));
		}
		return sb.toString();
	}

	/**
	 * Builds one line: a prefix chosen by the sign of amount, a building name for type, then the
	 * amount, with its minus sign when negative, through Localizer.format. Example: type 2 and
	 * amount -50 give 减少, then На стене, then the formatted -50, coloured 16711680. A type outside
	 * the switch adds no name; a zero type or amount returns "".
	 */
	private String getRestoreString(byte type, short amount) {
		String text = "";

		if (type != 0 && amount != 0) {
			StringBuffer text1 = new StringBuffer();

			if (amount > 0) {
				text1.append("恢复");
			} else {
				text1.append("减少");
			}

			switch (type) {
				case 1 :
					text1.append("Императорский дворец");
					break;

				case 2 :
					text1.append("На стене");
					break;

				case 3 :
					text1.append("Под стенами");
					break;

				case 4 :
					text1.append("Башня");
					break;

				case 5 :
					text1.append("Башня");
					break;

				case 6 :
					text1.append("Под Jianta");
					break;

				case 100 :
					text1.append("所有建筑");
					break;
			}

			text1.append(Localizer.format("Прочность%U Point", amount + ""));

			text = text1.toString();

			// Positive amounts use 0xff00 and negative ones 16711680, the same colours
			// getDescription uses for own-side and enemy effects.
			if (amount > 0) {
				text = ColorText.colorize(text, 0xff00);
			} else {
				text = ColorText.colorize(text, 16711680);
			}
		}

		return text;
	}

}
