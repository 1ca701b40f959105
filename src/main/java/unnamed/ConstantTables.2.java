package unnamed;

/**
 * Holds static lookup tables and the formatter that turns a power code and its two values into
 * display text. The class is final, so it cannot be subclassed.
 */
public final class ConstantTables
{
    /**
     * All four tables are static final, so each reference is fixed once the class is initialized.
     * The elements of the arrays can still be reassigned.
     */
    public static final byte[] byteCodes;
    public static final String[] textList;
    public static final String[][] labelTable;
    public static final String[][] nameTable;


    // Builds the display text of a power code: firstSolt is the base value, secondSolt the bonus shown in brackets.
    private static String effect_codes(int power_cid, short firstSolt, short secondSolt, Object TrashObject, boolean colors) {
        // Every other case returns a string built on its own, so the contents of this builder
        // matter only for code 82.
        StringBuffer szRet = new StringBuffer();
        Object szBuff = null;

        String szBonus = "";
        // A positive bonus is written "(+n)". A negative one is written "(n)" with its minus
        // dropped. A zero bonus leaves szBonus empty, so nothing is bracketed. secondSolt 3 gives
        // "(+3)", and secondSolt -4 gives "(4)". Because -secondSolt is computed in int, -32768
        // prints as "(32768)".
        if (secondSolt > 0)
            szBonus = new StringBuffer().append("(+").append(secondSolt).append(")").toString();
        else if (secondSolt < 0)
            szBonus = new StringBuffer().append("(").append(-secondSolt).append(")").toString();

        // The bonus goes through ColorText.colorize only when colors is false; with colors true it
        // stays plain text. An empty bonus is passed in as well when there is no bonus.
        if (!colors)
            szBonus = ColorText.colorize(szBonus, 11576954);

        // The sum is taken in int, because both shorts are promoted before the addition, so it
        // ranges from -65536 to 65534 and cannot wrap. For firstSolt 12 and secondSolt 3 it is 15.
        // Every sign test below looks at this sum, not at firstSolt alone.
        int def_value = firstSolt + secondSolt;
        // szDef always shows the base followed by the bracketed bonus. firstSolt 12 with
        // secondSolt 3 gives "12(+3)", and firstSolt -5 with no bonus gives "-5". Negative
        // branches add no sign of their own before it, because the minus already comes from
        // firstSolt.
        String szDef = new StringBuffer().append(firstSolt).append(szBonus).toString();
        // The negation happens in int, so firstSolt -32768 becomes "32768" rather than wrapping
        // back to a negative short. Only branches whose label already carries "+" or reads as a
        // deduction use it, so the number appears unsigned. firstSolt -6 with no bonus prints "6".
        String szDef_neg = new StringBuffer().append(-firstSolt).append(szBonus).toString();
        // Most codes come as two branches. A sum of zero or more picks the label ending in "+",
        // and a negative sum picks the label without it. Zero therefore counts as positive:
        // firstSolt 0 with no bonus gives "Сила +0". The order of the cases has no effect, since
        // every case returns.
        switch (power_cid) {
            case 79:
                // Codes 79 and 88 hand the sum to bufferName and never show szDef, so the base and
                // the bonus do not appear as numbers.
                return new StringBuffer().append("Четкие цели").append(bufferName(def_value)).append("Статус").toString();
            case 88:
                return new StringBuffer().append("Очищает себя").append(bufferName(def_value)).append("Статус").toString();
            case 97:
                // Codes 97, 98 and 80 have no sign branch. A negative base prints with its own
                // minus after a label written for a positive amount.
                return new StringBuffer().append("Воскресение и восстановить силы и маны").append(szDef).append("%").toString();
            case 98:
                return new StringBuffer().append("После битвы, автоматическое восстановление жизни и маны").append(szDef).append("%").toString();
            case 148:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить его ману +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Восстановить свою ману").append(szDef).append("%").toString();
            case 154:
                // Codes 151 to 156 describe a change to the target, so the sign reads inverted. A
                // non-negative sum is shown as a reduction with "-". A negative sum is shown as an
                // increase with "+", using szDef_neg so the number itself carries no minus.
                if (def_value >= 0) {
                    return new StringBuffer().append("Цель понимание ценности -").append(szDef).toString();
                }
                return new StringBuffer().append("Цель проникновение в стоимости +").append(szDef_neg).toString();
            case 155:
                // Math.abs drops the sign, which the label then carries as "-" or "+". The sum of
                // two shorts stays far from Integer.MIN_VALUE, so abs cannot overflow here. Unlike
                // its neighbours, this code shows the combined value and no bracketed bonus.
                String szFactor = ListUtil.formatDecimal(Math.abs(def_value), 1);
                if (def_value >= 0) {
                    return new StringBuffer().append("Целевая скорость сопротивления государственной -").append(szFactor).toString();
                }
                return new StringBuffer().append("Цель государственной скорости сопротивление +").append(szFactor).toString();
            case 156:
                if (def_value >= 0) {
                    return new StringBuffer().append("Снижение урона Целевое значение -").append(szDef).toString();
                }
                return new StringBuffer().append("Снижение урона Целевое значение +").append(szDef_neg).toString();
            case 157:
                // Codes 157 to 166 all read as a percentage chance. Codes 160 and 165 use a
                // different closing phrase from the rest.
                return new StringBuffer().append("Когда владелец подлежит хакерских атак,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 158:
                return new StringBuffer().append("Пирсинг нападения со стороны владельца,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 159:
                return new StringBuffer().append("Когда напали мастера магии,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 160:
                return new StringBuffer().append("Мастер проклятые атаки,").append(szDef).append("% Шанс для медвежьего эффекта атаки").toString();
            case 161:
                return new StringBuffer().append("Мастер подвергается нападению,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 162:
                return new StringBuffer().append("При воздействии хакерских атак, осуществляемых домашними животными").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 163:
                return new StringBuffer().append("При воздействии пирсинг атак, перевозимых домашних животных").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 164:
                return new StringBuffer().append("---").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 165:
                return new StringBuffer().append("Когда проклятые атаки, проведенные на домашних животных").append(szDef).append("% Шанс для медвежьего эффекта атаки").toString();
            case 166:
                return new StringBuffer().append("При атаке, Домашние животные").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 167:
                // The sum is shown in tenths, so 25 prints "2.5" and 7 prints "0.7". The bonus
                // never appears separately. For a negative sum both parts carry a minus, because /
                // truncates toward zero and % takes the sign of the dividend.
                return new StringBuffer().append("Опыт Целевая").append(def_value / 10).append(".").append(def_value % 10).append("Двойной").toString();
            case 168:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращая внимания на контратаковать +").append(szDef).toString();
                }
                return new StringBuffer().append("Не обращая внимания на счетчик").append(szDef).toString();
            case 169:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращайте внимания на волшебную обратной связи +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнорировать волшебный обратной связи").append(szDef).toString();
            case 170:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнор блока +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнор блока").append(szDef).toString();
            case 171:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнорирование проницательность +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнорирование понимание").append(szDef).toString();
            case 172:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнорирование сопротивление в открытом состоянии +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнорирование государством сопротивление").append(szDef).toString();
            case 173:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнор брони +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнор брони").append(szDef).toString();
            case 174:
                if (def_value >= 0) {
                    return new StringBuffer().append("При использование является число нападений +").append(szDef).toString();
                }
                return new StringBuffer().append("Статистика, когда число нападений").append(szDef).toString();
            case 175:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение инструменты оружие, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Повреждение инструменты оружие, прочный").append(szDef).append("%").toString();
            // From 1 to 14, each odd code is a flat amount and the following even code is the same
            // stat as a percentage. A label changed in one of them usually has a twin to change.
            case 1:
                if (def_value >= 0) {
                    return new StringBuffer().append("Сила +").append(szDef).toString();
                }
                return new StringBuffer().append("Сила").append(szDef).toString();

            case 2:
                if (def_value >= 0) {
                    return new StringBuffer().append("Сила +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Сила").append(szDef).append("%").toString();

            case 3:
                if (def_value >= 0) {
                    return new StringBuffer().append("Конституция +").append(szDef).toString();
                }
                return new StringBuffer().append("Конституция").append(szDef).toString();

            case 4:
                if (def_value >= 0) {
                    return new StringBuffer().append("Конституция +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Конституция").append(szDef).append("%").toString();

            case 5:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ловкость +").append(szDef).toString();
                }
                return new StringBuffer().append("Ловкость").append(szDef).toString();

            case 6:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ловкость +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Ловкость").append(szDef).append("%").toString();

            case 7:
                if (def_value >= 0) {
                    return new StringBuffer().append("Интеллект +").append(szDef).toString();
                }
                return new StringBuffer().append("Интеллект").append(szDef).toString();

            case 8:
                if (def_value >= 0) {
                    return new StringBuffer().append("Интеллект +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Интеллект").append(szDef).append("%").toString();

            case 9:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восприятие +").append(szDef).toString();
                }
                return new StringBuffer().append("Воспринимать").append(szDef).toString();

            case 10:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восприятие +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Воспринимать").append(szDef).append("%").toString();

            case 11:
                if (def_value >= 0) {
                    return new StringBuffer().append("Максимальная Жизнь +").append(szDef).toString();
                }
                return new StringBuffer().append("Максимальная Жизнь").append(szDef).toString();

            case 12:
                if (def_value >= 0) {
                    return new StringBuffer().append("Максимальная Жизнь +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Максимальная Жизнь").append(szDef).append("%").toString();

            case 13:
                if (def_value >= 0) {
                    return new StringBuffer().append("Мана +").append(szDef).toString();
                }
                return new StringBuffer().append("Мана").append(szDef).toString();

            case 14:
                if (def_value >= 0) {
                    return new StringBuffer().append("Мана +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Мана").append(szDef).append("%").toString();

            case 23:
                if (def_value >= 0) {
                    // Codes 23 to 48 and 53 to 78 mirror each other thirty apart: the lower code
                    // is shown with "%", the upper as a flat amount. Code 23 pairs with 53, 35
                    // with 65 and 48 with 78.
                    return new StringBuffer().append("Скорость удара+").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Скорость удара").append(szDef).append("%").toString();

            case 24:
                if (def_value >= 0) {
                    return new StringBuffer().append("Хитов ставки +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Хит скорость").append(szDef).append("%").toString();

            case 25:
                if (def_value >= 0) {
                    return new StringBuffer().append("Уворот +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Уворот").append(szDef).append("%").toString();

            case 26:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Хит +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магия Хит").append(szDef).append("%").toString();

            case 27:
                if (def_value >= 0) {
                    return new StringBuffer().append("Летальность +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Летальность").append(szDef).append("%").toString();

            case 28:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом атаки +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Взлом атака").append(szDef).append("%").toString();

            case 29:
                if (def_value >= 0) {
                    return new StringBuffer().append("Пирсинг атаки +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Пирсинг атака").append(szDef).append("%").toString();

            case 30:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Атака +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магическая Атака").append(szDef).append("%").toString();

            case 31:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом защиты +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Взлом защиты").append(szDef).append("%").toString();

            case 32:
                if (def_value >= 0) {
                    return new StringBuffer().append("Прокол обороны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Прокол обороны").append(szDef).append("%").toString();

            case 33:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Защита +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магическая Защита").append(szDef).append("%").toString();

            case 34:
                if (def_value >= 0) {
                    return new StringBuffer().append("Базовый сопротивление +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Базальной сопротивление в открытом состоянии").append(szDef).append("%").toString();

            case 35:
                if (def_value >= 0) {
                    return new StringBuffer().append("Снижение урона +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Снижение урона").append(szDef).append("%").toString();

            case 37:
                if (def_value >= 0) {
                    return new StringBuffer().append("Блок +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Блок").append(szDef).append("%").toString();

            case 38:
                if (def_value >= 0) {
                    return new StringBuffer().append("Понимание +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Понимание").append(szDef).append("%").toString();

            case 39:
                if (def_value >= 0) {
                    return new StringBuffer().append("Раскол +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Раскол").append(szDef).append("%").toString();

            case 40:
                if (def_value >= 0) {
                    return new StringBuffer().append("Щит маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Щит маны").append(szDef).append("%").toString();

            case 41:
                if (def_value >= 0) {
                    return new StringBuffer().append("Счетчик +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Назад").append(szDef).append("%").toString();

            case 42:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия обратная связь +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магия обратной связи").append(szDef).append("%").toString();

            case 43:
                if (def_value >= 0) {
                    return new StringBuffer().append("Поглощения Жизнь +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Поглощения Жизнь").append(szDef).append("%").toString();

            case 44:
                if (def_value >= 0) {
                    return new StringBuffer().append("Поглощение маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Поглощение маны").append(szDef).append("%").toString();

            case 45:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Проникновение +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магическое Пробивание").append(szDef).append("%").toString();

            case 46:
                if (def_value >= 0) {
                    return new StringBuffer().append("Принудительное хит тариф +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Вынужденные хиты").append(szDef).append("%").toString();

            case 47:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстанавливается к жизни +").append(szDef).append("%").toString();
                }
                // For a negative sum, codes 47, 48 and 50 switch to szDef_neg. The amount then
                // reads unsigned before "% От нанесенного". Their flat twins 77 and 78 keep the
                // signed szDef instead.
                return new StringBuffer().append("Каждый ход автоматически привести жизнь").append(szDef_neg).append("% От нанесенного").toString();

            case 48:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстановить маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Мана каждый ход автоматически причиной").append(szDef_neg).append("% От нанесенного").toString();

            case 49:
                if (def_value >= 0) {
                    return new StringBuffer().append("Жизнь +").append(szDef).toString();
                }
                return new StringBuffer().append("Жизнь").append(szDef).toString();

            case 50:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ответить максимальную жизни +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("В результате чего максимальный срок").append(szDef_neg).append("% От нанесенного").toString();

            case 51:
                if (def_value >= 0) {
                    return new StringBuffer().append("Мана +").append(szDef).toString();
                }
                return new StringBuffer().append("Мана").append(firstSolt).toString();

            case 52:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ответить максимальный запас маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Вычет максимального запаса маны").append(szDef_neg).append("%").toString();

            case 53:
                if (def_value >= 0) {
                    return new StringBuffer().append("Скорость удара+").append(szDef).toString();
                }
                return new StringBuffer().append("Скорость удара").append(szDef).toString();

            case 54:
                if (def_value >= 0) {
                    return new StringBuffer().append("Хитов +").append(szDef).toString();
                }
                return new StringBuffer().append("Хит").append(szDef).toString();

            case 55:
                if (def_value >= 0) {
                    return new StringBuffer().append("Уворот +").append(szDef).toString();
                }
                return new StringBuffer().append("Уворот").append(szDef).toString();

            case 56:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Хит +").append(szDef).toString();
                }
                return new StringBuffer().append("Магия Хит").append(szDef).toString();

            case 57:
                if (def_value >= 0) {
                    return new StringBuffer().append("Фатальная точка +").append(szDef).toString();
                }
                return new StringBuffer().append("Фатальная точка").append(szDef).toString();

            case 58:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом атаки +").append(szDef).toString();
                }
                return new StringBuffer().append("Взлом атака").append(szDef).toString();

            case 59:
                if (def_value >= 0) {
                    return new StringBuffer().append("Пирсинг атаки +").append(szDef).toString();
                }
                return new StringBuffer().append("Пирсинг атака").append(szDef).toString();

            case 60:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Атака +").append(szDef).toString();
                }
                return new StringBuffer().append("Магическая Атака").append(szDef).toString();

            case 61:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом защиты +").append(szDef).toString();
                }
                return new StringBuffer().append("Взлом защиты").append(szDef).toString();

            case 62:
                if (def_value >= 0) {
                    return new StringBuffer().append("Прокол обороны +").append(szDef).toString();
                }
                return new StringBuffer().append("Прокол обороны").append(szDef).toString();

            case 63:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Защита +").append(szDef).toString();
                }
                return new StringBuffer().append("Магическая Защита").append(szDef).toString();

            case 64:
                if (def_value >= 0) {
                    return new StringBuffer().append("Значение сопротивления Регион +").append(szDef).toString();
                }
                return new StringBuffer().append("Значения сопротивления Государственные").append(szDef).toString();

            case 65:
                if (def_value >= 0) {
                    return new StringBuffer().append("Снижение урона +").append(szDef).toString();
                }
                return new StringBuffer().append("Снижение урона").append(szDef).toString();

            case 67:
                if (def_value >= 0) {
                    return new StringBuffer().append("Блок +").append(szDef).toString();
                }
                return new StringBuffer().append("Блок").append(szDef).toString();

            case 68:
                if (def_value >= 0) {
                    return new StringBuffer().append("Понимание +").append(szDef).toString();
                }
                return new StringBuffer().append("Понимание").append(szDef).toString();

            case 69:
                if (def_value >= 0) {
                    return new StringBuffer().append("Раскол +").append(szDef).toString();
                }
                return new StringBuffer().append("Раскол").append(szDef).toString();

            case 70:
                if (def_value >= 0) {
                    return new StringBuffer().append("Щит маны +").append(szDef).toString();
                }
                return new StringBuffer().append("Щит маны").append(szDef).toString();

            case 71:
                if (def_value >= 0) {
                    return new StringBuffer().append("Счетчик +").append(szDef).toString();
                }
                return new StringBuffer().append("Назад").append(szDef).toString();

            case 72:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия обратная связь +").append(szDef).toString();
                }
                return new StringBuffer().append("Магия обратной связи").append(szDef).toString();

            case 73:
                if (def_value >= 0) {
                    return new StringBuffer().append("Основные поглощения Жизнь +").append(szDef).toString();
                }
                return new StringBuffer().append("Основные поглощения Жизнь").append(szDef).toString();

            case 74:
                if (def_value >= 0) {
                    return new StringBuffer().append("Поглощения всей маны +").append(szDef).toString();
                }
                return new StringBuffer().append("Поглощения базовой Мана").append(szDef).toString();

            case 75:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Проникновение +").append(szDef).toString();
                }
                return new StringBuffer().append("Магическое Пробивание").append(szDef).toString();

            case 76:
                if (def_value >= 0) {
                    return new StringBuffer().append("Основные обязательные хиты +").append(szDef).toString();
                }
                return new StringBuffer().append("Скорость Принудительное хит основой").append(szDef).toString();

            case 77:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстанавливается к жизни +").append(szDef).toString();
                }
                return new StringBuffer().append("Каждый ход автоматически вычитается жизнь").append(szDef).toString();

            case 78:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстановить маны +").append(szDef).toString();
                }
                return new StringBuffer().append("Каждый ход автоматически списывается Mana").append(szDef).toString();

            case 80:
                return new StringBuffer().append("Битва воскресение и восстановить здоровье и ману").append(szDef).append("Точка").toString();

            case 81:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Навыки залога +").append(szDef).toString();
                }
                return new StringBuffer().append("Навыки с травмой").append(szDef).toString();

            case 82:
                // szRet is the only builder filled across several steps, and only this case writes
                // to it.
                szRet.append("Навыки с");
                // TrashObject is read only in this case. A Skill whose power is 4 or 5 inserts
                // "Магия", and any other Skill inserts "Физический". A null or non-Skill object
                // adds neither word, and the text runs straight on to "Хит".
                if (TrashObject != null && (TrashObject instanceof Skill)) {
                    Skill s = (Skill) TrashObject;
                    szRet.append((s.power == 4 || s.power == 5) ? "Магия" : "Физический");
                }
                // The "+" is added only for a non-negative sum. A negative sum relies on the minus
                // already inside szDef.
                szRet.append(new StringBuffer().append("Хит").append((def_value >= 0) ? new StringBuffer().append("+").append(szDef).toString() : new StringBuffer().append("").append(szDef).toString()).toString());
                return szRet.toString();

            case 84:
                if (def_value >= 0) {
                    return new StringBuffer().append("С роковой точке +").append(szDef).toString();
                }
                return new StringBuffer().append("С роковой точки").append(szDef).toString();

            case 85:
                if (def_value >= 0) {
                    return new StringBuffer().append("Дополнительная обязательным хит тариф +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Дополнительные обязательные хиты").append(szDef).append("%").toString();

            case 86:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращая внимания на цель +").append(szDef).append("Заклинания Защита").toString();
                }
                return new StringBuffer().append("Не обращая внимания на цель").append(szDef).append("Заклинания Защита").toString();

            case 87:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращая внимания на цель +").append(szDef).append("Физическая защита").toString();
                }
                return new StringBuffer().append("Навыки с броней").append(szDef).append("Физическая защита").toString();

            case 89:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet урон +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet травмы").append(szDef).append("%").toString();

            case 90:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet максимальную жизни +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet максимальный срок").append(szDef).append("%").toString();

            case 91:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet маны").append(szDef).append("%").toString();

            // Codes 89 to 96 apply to a pet and are always followed by "%".
            case 92:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet сила +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet власть").append(szDef).append("%").toString();

            case 93:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet конституцию +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet конституцию").append(szDef).append("%").toString();

            case 94:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet ловкость +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet ловкость").append(szDef).append("%").toString();

            case 95:
                if (def_value >= 0) {
                    return new StringBuffer().append("Домашние животные интеллект +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Домашние животные интеллект").append(szDef).append("%").toString();

            case 96:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet восприятие +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet восприятие").append(szDef).append("%").toString();

            case 99:
                return new StringBuffer().append("Открыто").append(szDef).append("Сетка хранения").toString();

            case 100:
                // Codes 100, 101, 102, 121, 131, 183 and 184 return fixed text and ignore both
                // values.
                return "Непосредственно открыт";

            case 101:
                return "Нужна ключ доступа";

            case 102:
                return "Таинственные основные потребности";

            case 103:
                return "";

            case 104:
                if (def_value >= 0) {
                    return new StringBuffer().append("Направлено в мировой карте +").append(szDef).toString();
                }
                return new StringBuffer().append("Направлено в карте мира").append(szDef).toString();

            case 105:
                if (def_value >= 0) {
                    return new StringBuffer().append("ToXY+").append(szDef).toString();
                }
                return new StringBuffer().append("ToXY ").append(szDef).toString();

            case 106:
                return "";

            case 107:
                if (def_value >= 0) {
                    return new StringBuffer().append("Сброс задачи +").append(szDef).toString();
                }
                return new StringBuffer().append("Сброс задачи").append(szDef).toString();

            case 108:
                return "";

            case 109:
                return "";

            case 111:
                return "";

            case 112:
                if (def_value >= 0) {
                    return new StringBuffer().append("Название +").append(szDef).toString();
                }
                return new StringBuffer().append("Название").append(szDef).toString();

            case 113:
                // Codes 113 to 117 put the value before the label rather than after it. Any
                // colored bonus therefore lands in the middle of the sentence.
                return new StringBuffer().append(szDef).append("% Шанс для цели, чтобы противостоять хакерским атакам").toString();

            case 114:
                return new StringBuffer().append(szDef).append("% Шанс противостоять цель прокола для атаки").toString();

            case 115:
                return new StringBuffer().append(szDef).append("% Шанс для цели, чтобы противостоять магические атаки").toString();

            case 116:
                return new StringBuffer().append(szDef).append("Проклятие% шанс для цели, чтобы противостоять нападению").toString();

            case 117:
                return new StringBuffer().append(szDef).append("% Шанс для цели, чтобы противостоять все атаки").toString();

            case 118:
                return new StringBuffer().append("После использования, текущий опыт + Домашние животные").append(szDef).toString();

            case 119:
                return new StringBuffer().append("После использования, роль опыта +").append(szDef).toString();

            case 120:
                // Same tenths layout as code 167: a sum of 15 prints "1.5", and the bonus is
                // folded into the sum.
                return new StringBuffer().append("Боевой опыт").append(def_value / 10).append(".").append(def_value % 10).append("Двойной").toString();

            case 121:
                return "Неопознанный недвижимость";

            case 122:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с мечом +").append(szDef).toString();
                }
                return new StringBuffer().append("Времена с мечом атаки").append(szDef).toString();

            case 123:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак ножом +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атаки ножом").append(szDef).toString();

            case 124:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с тяжелой +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с тяжелым").append(szDef).toString();

            case 125:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с использованием длинной ручкой +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с использованием длинной ручкой").append(szDef).toString();

            case 126:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с палочкой +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число нападений со стороны штаба").append(szDef).toString();

            case 127:
                if (def_value >= 0) {
                    return new StringBuffer().append("Количество атак, когда пустой +").append(szDef).toString();
                }
                return new StringBuffer().append("С пустыми руками, когда число нападений").append(szDef).toString();

            case 128:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с оружием дальнего боя +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с оружием дальнего боя").append(szDef).toString();

            case 129:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с ручных объектов +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с ручных объектов").append(szDef).toString();

            case 130:
                if (def_value >= 0) {
                    return new StringBuffer().append("Количество атак +").append(szDef).toString();
                }
                return new StringBuffer().append("Количество атак").append(szDef).toString();

            case 131:
                return "Синтетические свойства";

            // Codes 133 to 141 are the percentage damage entries for the same weapon kinds, in the
            // same order, as the attack counts at 122 to 130. Code 122 pairs with 133 and 130 with
            // 141.
            case 133:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Меч, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Повреждение Меч, прочный").append(szDef).append("%").toString();

            case 134:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ножевые ранения, прочный+").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Ножевые ранения, прочный").append(szDef).append("%").toString();

            case 135:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Тяжелое оружие, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Тяжелые повреждения оружием, прочный").append(szDef).append("%").toString();

            case 136:
                if (def_value >= 0) {
                    return new StringBuffer().append("С длинной ручкой урона от оружия, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("С длинной ручкой урона от оружия, прочный").append(szDef).append("%").toString();

            case 137:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Персонал оружие, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Повреждение Персонал оружие, прочный").append(szDef).append("%").toString();

            case 138:
                if (def_value >= 0) {
                    return new StringBuffer().append("С пустыми руками урон +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Каратэ травмы").append(szDef).append("%").toString();

            case 139:
                if (def_value >= 0) {
                    return new StringBuffer().append("Дальний урона от оружия, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Дальний урона от оружия, прочный").append(szDef).append("%").toString();

            case 140:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ручной травмы от того, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Ручной травмы от того, прочный").append(szDef).append("%").toString();

            case 141:
                if (def_value >= 0) {
                    return new StringBuffer().append("Урон от оружия, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Урон от оружия, прочный").append(szDef).append("%").toString();

            case 142:
                if (def_value >= 0) {
                    return new StringBuffer().append("Оснащен брони прочного +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Броня оборудование длительного пользования").append(szDef).append("%").toString();

            case 145:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить их жизни +").append(szDef).toString();
                }
                return new StringBuffer().append("Восстановить свою жизнь").append(szDef).toString();

            case 146:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить их жизни +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Восстановить свою жизнь").append(szDef).append("%").toString();

            case 147:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить его ману +").append(szDef).toString();
                }
                return new StringBuffer().append("Восстановить свою ману").append(szDef).toString();

            case 149:
                // Codes 149 and 150 format the signed sum itself. The bracketed bonus never
                // appears here, and a negative sum keeps its own sign.
                String szBuff_149 = ListUtil.formatDecimal(def_value, 1);
                if (def_value >= 0) {
                    return new StringBuffer().append("Жизнь с поглощения +").append(szBuff_149).append("%").toString();
                }
                return new StringBuffer().append("Жизнь с поглощением").append(szBuff_149).append("%").toString();

            case 150:
                String szBuff_150 = ListUtil.formatDecimal(def_value, 1);
                if (def_value >= 0) {
                    return new StringBuffer().append("С волшебной поглощения +").append(szBuff_150).append("%").toString();
                }
                return new StringBuffer().append("С волшебной поглощения").append(szBuff_150).append("%").toString();

            case 151:
                if (def_value >= 0) {
                    return new StringBuffer().append("Целевое значение -").append(szDef).toString();
                }
                return new StringBuffer().append("Целевая значение счетчика +").append(szDef_neg).toString();

            case 152:
                if (def_value >= 0) {
                    return new StringBuffer().append("Цель магии обратную связь -").append(szDef).toString();
                }
                return new StringBuffer().append("Цель магическое значение обратной связи +").append(szDef_neg).toString();

            case 153:
                if (def_value >= 0) {
                    return new StringBuffer().append("Целевая блокирования -").append(szDef).toString();
                }
                return new StringBuffer().append("Целевая блокирования +").append(szDef_neg).toString();

            case 178:
                if (def_value >= 0) {
                    return new StringBuffer().append("Без травм щит +").append(szDef).toString();
                }
                return new StringBuffer().append("Щит без травм").append(szDef).toString();

            case 183:
                return "Нужна золотые ключи";

            case 184:
                return "Войти Подарок";

            // These codes, like 103, 106, 108, 109 and 111, yield an empty string. A listed code
            // with nothing to show can therefore be told apart from an unlisted one by the result
            // alone.
            case 176:
            case 177:
            case 179:
            case 180:
            case 181:
            case 182:
            case 185:
                return "";
        }
        // Any code without a case ends here, and the text carries both the code and the sum. Code
        // 200 with a sum of 7 gives "Неизвестный power_200_7".
        return new StringBuffer().append("Неизвестный power_").append(power_cid).append("_").append(def_value).toString();
    }

}
