/*
 * Holds the Russian text for the interface as one fixed table of labels and hands entries out by
 * position through getString. Static fields are set up in the order they appear: labels comes
 * first, then the public name arrays and the static block, each of which builds its entries by
 * calling getString. Because those calls come after labels is assigned, they read real entries
 * rather than the fallback text. A separate translator credit string is kept in a mutable static
 * with a getter and setter.
 */
package unnamed;

/**
 * Russian localization.
 */
public final class StringTable
{
    // "Localized string Table"
    private static String[] labels =
    {
    /*  0 */ "Оборудование", // "Equipment";
    /*  1 */ "Камень инкрустированные", // "Jewel inlaid";
    /*  2 */ "Отбрасывать", // "Discard";
    /*  3 */ "Сравнение оборудование", // "Compare Equipment";
    /*  4 */ "Возвращение", // "Return";
    /*  5 */ "Подъемное оборудование",
    /*  6 */ "Перс", // "Character";
    /*  7 */ "Тест", // "Test";
    /*  8 */ "Использование", // "Use";
    /*  9 */ "Вернуться к сравнению",
    /* 10 */ "Вид", // "Type";
    /* 11 */ "Сделать эффективным",
    /* 12 */ "Отменено", // "Cancelled";
    /* 13 */ "Отказаться навыки",
    /* 14 */ "Ошибка", // "Error";
    /* 15 */ "Чаевые",
    /* 16 */ "Приглашение в команду", // "Invite to Party";
    /* 17 */ "Оставьте команду", // "Quit Party";
    /* 18 */ "Команда пригласила", // "Was Invited";
    /* 19 */ "Растворить",
    /* 20 */ "Удаление", // "Dismiss";
    /* 21 */ "Капитан обновления",
    /* 22 */ "Дуэль",
    /* 23 */ "Определять",
    /* 24 */ "Выпало подтвержденное возвращение к главной экране!",
    /* 25 */ "Чтение ...",
    /* 26 */ "Загрузка карты ...", // "Loading map...";
    /* 27 */ "Принять задачу", // "Accept";
    /* 28 */ "Завершить задачу",
    /* 29 */ "Отказаться от задачи", // "Decline";
    /* 30 */ "Неприемлемый",
    /* 31 */ "Обновление / обучение", // "Update";
    /* 32 */ "Награды", // "Bonus";
    /* 33 */ "Рюкзак полный", // "Backpack is full";
    /* 34 */ "Чат", // "Chat";
    /* 35 */ "Шепот", // "Whisper";
    /* 36 */ "Продать",
    /* 37 */ "Продаем 10",
    /* 38 */ "Продать все",
    /* 39 */ "Задача", // "Task";
    /* 40 */ "Вокруг", // "Around";
    /* 41 */ "Нет активных навыков", // "No active skills";
    /* 42 */ "Отправить по электронной почте", // "Send per email";
    /* 43 */ "Входящие", // "Inbox";
    /* 44 */ "Системные сообщения", // "System";
    /* 45 */ "Новая Почта",
    /* 46 */ "Квест Почта", // "Quest";
    /* 47 */ "Обслуживание клиентов / Система Почта", // "Customer Help";
    /* 48 */ "Игроки Почта", // "Player's Msg";
    /* 49 */ "Прием / отскок сообщение", // "Return Msg";
    /* 50 */ "Получение Почта", // "Get All Msg";
    /* 51 */ "Добыча Вложение",
    /* 52 */ "Удалять", // "Delete";
    /* 53 */ "Сделка почты было отправлено", // "Message has been sent.";
    /* 54 */ "Восстановление почты",
    /* 55 */ "Исходящие", // "Outbox";
    /* 56 */ "Связаться со службой клиентской",
    /* 57 */ "Предупреждение", // "Caution";
    /* 58 */ "Ответ", // "Reply";
    /* 59 */ "买99个",
    /* 60 */ "买30个",
    /* 61 */ "Купите один", // "Buy One";
    /* 62 */ "Купить", // "Buy";
    /* 63 */ "Продавать", // "Sell";
    /* 64 */ " x ",
    /* 65 */ "Автоход", // "Go to";
    /* 66 */ "Отказ", // "No thanks" / "Denie";
    /* 67 */ "Получайте награды", // "Get your bonus";
    /* 68 */ "Контакты Игроки", // "Contacts";
    /* 69 */ "Написать письмо", // "Mail";
    /* 70 */ "Другой",
    /* 71 */ "Pet Список", // "Pets";
    /* 72 */ "Играть", // "Start";
    /* 73 */ "Остальные",
    /* 74 */ "Релиз", // "Build";
    /* 75 */ "Реквизит",
    /* 76 */ "Отклонить почту",
    /* 77 */ "Pet", // "Pet";
    /* 78 */ "Отдельные города", // "Regions";
    /* 79 */ "Подробный",
    /* 80 */ "Прокат", // "Rental";
    /* 81 */ "Пожар", // "Fire";
    /* 82 */ "Договориться", // "Talks";
    /* 83 */ "Начал стойло",
    /* 84 */ "Конец кабина",
    /* 85 */ "В кабине",
    /* 86 */ "Почта", // "Mail";
    /* 87 */ "Социальный", // "Social";
    /* 88 */ "Наемник", // "Mercenary";
    /* 89 */ "Нападение", // "Attack";
    /* 90 */ "Умение", // "Skills";
    /* 91 */ "Товары", // "Goods";
    /* 92 */ "Автомат",
    /* 93 */ "Статус",
    /* 94 */ "Бежать",
    /* 95 */ "Добавленный",
    /* 96 */ "С полки",
    /* 97 */ "Изменить блок",
    /* 98 */ "Рекорды продаж",
    /* 99 */ "Продавать",
    /*100 */ "Стенд", // "Stand";
    /*101 */ "Киоск",
    /*102 */ "Мир",
    /*103 */ "Площадь",
    /*104 */ "Страна",
    /*105 */ "Континент",
    /*106 */ "Шепот",
    /*107 */ "Система",
    /*108 */ "Всемирный чат",
    /*109 */ "Региональный чат",
    /*110 */ "Государственный чата",
    /*111 */ "Команда чата",
    /*112 */ "Шепот", // "Whisper";
    /*113 */ "Висячие на продажу",
    /*114 */ "Поставка",
    /*115 */ "Покупка",
    /*116 */ "Склад",
    /*117 */ "Киоск",
    /*118 */ "Отменить повесить продажу",
    /*119 */ "Список покупок",
    /*120 */ "Список Приобретение",
    /*121 */ "Опубликованные Заказы",
    /*122 */ "Повторное избрание на должность",
    /*123 */ "Добыча заказы",
    /*124 */ "Отменить заказ",
    /*125 */ "Просмотр заказов",
    /*126 */ "Друзья",
    /*127 */ "Добавить в черный список",
    /*128 */ "Оценка", // "Appraise";
    /*129 */ "Друзья Список",
    /*130 */ "Черный список",
    /*131 */ "Щит",
    /*132 */ "Обязательный",
    /*133 */ "Переименованный",
    /*134 */ "Приглашенный в страну",
    /*135 */ "Посетите город",
    /*136 */ "Страна",
    /*137 */ "Посмотреть кабина",
    /*138 */ "Открыть",
    /*139 */ "Атрибут назначение",
    /*140 */ "Модернизация",
    /*141 */ "Изучение",
    /*142 */ "Строить",
    /*143 */ "Господин",
    /*144 */ "Лейтенант",
    /*145 */ "Временный",
    /*146 */ "Введите мероприятия Карта",
    /*147 */ "Оставлять",
    /*148 */ "Контрольные животные",
    /*149 */ "Автоматическая Pet",
    /*150 */ "Мастер и ученик",
    /*151 */ "Речь",
    /*152 */ "Продолжать выявлять",
    /*153 */ "Заменить свойство",
    /*154 */ "Из",
    /*155 */ "Вставить",
    /*156 */ "Выгнали",
    /*157 */ "Вводить",
    /*158 */ "Автоматическая битва",
    /*159 */ "Разложение",
    /*160 */ "Разложение оборудование",
    /*161 */ "Установить кодовый замок",
    /*162 */ "Измените замок безопасности",
    /*163 */ "Предохранитель лифт",
    /*164 */ "Сброс предохранитель",
    /*165 */ "Отчет",
    /*166 */ "Ключевое слово",
    /*167 */ "Заказы",
    /*168 */ "Рюкзак",
    /*169 */ "Немедленно обновить",
    /*170 */ "Представлять",
    /*171 */ "Отправка заданий",
    /*172 */ "Принято",
    /*173 */ "Сброс задачи",
    /*174 */ "Онлайн",
    /*175 */ "--",
    /*176 */ "Тому назад",
    /*177 */ "%Uкласс",
    /*178 */ "Предыдущий",
    /*179 */ "Следующий",
    /*180 */ "Просмотр профиля",
    /*181 */ "Наблюдение",
    /*182 */ "Просмотр Достижения",
    /*183 */ "Добавить в друзья",
    /*184 */ "Пати",
    /*185 */ "Посмотреть товара",
    /*186 */ "Просмотр задач",
    /*187 */ "Посмотреть государственный",
    /*188 */ "Связывание телефон",
    /*189 */ "Связывание почты",
    /*190 */ "Посмотреть фотографии",
    /*191 */ "VIP续期",
    /*192 */ "Вокруг",
    /*193 */ "Настройки канала",
    /*194 */ "Удалить друзья",
    /*195 */ "Доставлять",
    /*196 */ "Подъемные наставничество",
    /*197 */ "Выгнали из страны",
    /*198 */ "Назначение и снятие сообщений",
    /*199 */ "Передача король",
    /*200 */ "Выгнали из армии",
    /*201 */ "Покупка роль",
    /*202 */ "Просмотр недвижимости",
    /*203 */ "Посмотреть Рюкзак",
    /*204 */ "Посмотреть Pet",
    /*205 */ "Посмотреть склад",
    /*206 */ "Свяжитесь с продавцом",
    /*207 */ "Тренер",
    /*208 */ "Просмотреть карты",
    /*209 */ "Шоу",
    /*210 */ "Скрывать",
    /*211 */ "%Uдней",
    /*212 */ "Активация",
    /*213 */ "Потреблять",
    /*214 */ "Вы",
    /*215 */ "Вызов",
    /*216 */ "Проверить почту",
    /*217 */ "Комментарий"
    };
    
    /**
     * Built once during class initialization, so each entry is the label text at that moment, e.g.
     * entry 0 is getString(126), "Друзья". The final modifier fixes only the array reference; its
     * elements can still be reassigned by any caller.
     */
    public static final String[] groupNames =
    {
    /*00 */ getString(126),
    /*01 */ getString(131),
    /*02 */ getString(150),
    /*03 */ getString(145),
    };

    /**
     * The first five entries come from consecutive table slots 108 to 112, so entry 4 is
     * getString(112), "Шепот". The sixth is a literal string written here and has no slot in
     * labels, so getString cannot return it.
     */
    public static final String[] factionNames =
    {
    /*00 */ getString(108),
    /*01 */ getString(109),
    /*02 */ getString(110),
    /*03 */ getString(111),
    /*04 */ getString(112),
    /*05 */ "Союзники" // "Allies"
    };
    
    /**
     * Six values, each with exactly one bit set: 8 through 128 are 2^3 through 2^7, and 65536 is
     * 2^16. This is the same count as the entries in factionNames.
     */
    public static final int[] bitMasks =
    {
        8, 16, 32, 64, 128, 65536
    };

    // label groups built here but not used
    static
    {
        // Each row pairs two labels. The first row is getString(62) with getString(99). The last
        // three rows repeat the same pair, getString(100) with getString(101).
        String[][] tradeLabelPairs =
        {
            { getString(62), getString(99) },
            { getString(100), getString(101) },
            { getString(100), getString(101) },
            { getString(100), getString(101) }
        };

        // Six consecutive slots, 102 to 107, in table order, so entry 5 is getString(107),
        // "Система".
        String[] channelScopeNames =
        {
        /*00 */ getString(102),
        /*01 */ getString(103),
        /*02 */ getString(104),
        /*03 */ getString(105),
        /*04 */ getString(106),
        /*05 */ getString(107)
        };

        // Three entries, ending with slot 4, "Возвращение". These arrays are local to the static
        // block, so they exist only while class initialization runs it.
        String[] tempTranslation56 =
        {
        /*00 */ getString(55),
        /*01 */ getString(43), // "Inbox"
        /*02 */ getString(4) // "Back"
        };

        // Nine entries. Slots 53, 44 and 45 come first, followed by the run 46 to 50, and slot 4
        // ends the list, as it does in the three-entry array above.
        String[] tempTranslation66 =
        {
        /*00 */ getString(53),
        /*01 */ getString(44), // "System"
        /*02 */ getString(45),
        /*03 */ getString(46), // "Quest"
        /*04 */ getString(47), // "Customer Help"
        /*05 */ getString(48), // "Player's Msg"
        /*06 */ getString(49), // "Return Msg"
        /*07 */ getString(50), // "Get All Msg"
        /*08 */ getString(4) // "Back"
        };

        // Thirteen entries, starting with slot 4. The order does not follow table order; for
        // example, slot 18 comes before slot 17.
        String[] tempTranslationN =
        {
        /*00 */ getString(4), // "Return"
        /*01 */ getString(16),
        /*02 */ getString(18),
        /*03 */ getString(17),
        /*04 */ getString(20),
        /*05 */ getString(19),
        /*06 */ getString(21),
        /*07 */ getString(22), // "Duel"
        /*08 */ getString(35), // "PM"
        /*09 */ getString(78),
        /*10 */ getString(85),
        /*11 */ getString(126),
        /*12 */ getString(127)
        };
    }
    
    /**
     * A plain mutable static, not final. It holds this default until setTranslator replaces it,
     * and getTranslator returns whatever it currently holds.
     */
    private static String translator = "Перевод от Jane Doe:)";

    /**
     * Get a localized string from string table
     */
    public static String getString(int i)
    {
        // Static initializers run in the order they are written. A call reaching here before the
        // labels initializer had run would find null, so it gets a tagged placeholder instead of a
        // NullPointerException.
        if ( labels == null )
        {
            // The placeholder carries the requested index, so a call with i = 5 yields "T_5". The
            // prefix differs from the out-of-range case, which tells the two situations apart.
            return "T_" + i;
        }
        // Valid indexes run from 0 through labels.length - 1. The table has 218 entries, so 217 is
        // the last valid index and returns "Комментарий".
        if ( i >= 0 && i < labels.length )
        {
            // Returns the String reference stored in the table; there is no formatting or copying.
            // Entries such as "%Uкласс" come back with their marker text still in them.
            return labels[i];
        }
        // Covers both negative and too-large indexes: getString(218) gives "TX_218" and
        // getString(-1) gives "TX_-1". Callers always get a non-null string and never an
        // ArrayIndexOutOfBoundsException.
        return "TX_" + i;
    }
    
    public static String getTranslator()
    {
        // Returns the current credit string, which is either the default set at class
        // initialization or the last value passed to setTranslator.
        return translator;
    }
    
    public static void setTranslator( String name )
    {
        // Stores the argument with no check. A null passed here is kept and later returned by
        // getTranslator, and no synchronization orders this write against reads from other
        // threads.
        translator = name;
    }
}
