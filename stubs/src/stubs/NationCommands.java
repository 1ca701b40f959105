// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The nation, its city and buildings, the army and diplomacy (jobs I1-I4) as the client's Bag,
 * CityInfo and Summary read them: COUNTRY 22720, COUNTRY_ACT 22721, COUNTRY_LIST 22722,
 * COUNTRY_STORE 22723, CITY 22724, COUNTRY_TASKS 22725, FORCE 22726, CITY_INFO 22321, CITY_ACT
 * 22322, WAR_ARMIES 22730, WAR_ACT 22731, WAR_REPORT 22732 and ARMY 20520. The nations, cities,
 * forces and armies are the [nation], [city], [force] and [army] sections of the world.
 */
final class NationCommands {
    private NationCommands() {
    }

    /** A nation of the world. */
    static final class Nation {
        int id;
        String name = "";
        String title = "";
        String desc = "";
        String notice = "";
        int level;
        int king;
        final List<Integer> members = new ArrayList<>();
        final List<Integer> applicants = new ArrayList<>();
        /** Members holding a post (11161). */
        final List<Integer> officials = new ArrayList<>();
        boolean recruit;
        boolean online;
        /** 1 activated, 2 may be activated. */
        int activation;
        int[] stats = new int[19];
        int funds;
        int supplies;
        int materials;
        int prestige;
        int contribution;
        /** Room for buildings. */
        int slots;
        int tax;
        /** {building, level}. */
        final List<int[]> buildings = new ArrayList<>();
        /** {building, count}: the missions. */
        final List<int[]> missions = new ArrayList<>();
        int points;
        int pointsMax;
        /** {order, state, minutes, cooling}. */
        final List<int[]> orders = new ArrayList<>();
        /** Nations at war with this one. */
        final List<Integer> wars = new ArrayList<>();
        /** {tab, itemId, price}. */
        final List<int[]> store = new ArrayList<>();
        final List<int[]> exchange = new ArrayList<>();
        /**
         * {day, questId, amount (the mission points publishing it costs), limit (members it takes),
         * building (whose missions offer it)} with the title and description.
         */
        final List<Object[]> tasks = new ArrayList<>();
        /** Ids of the tasks published (9709). */
        final List<Integer> published = new ArrayList<>();
        /** The members assigned to a task (9802), by the task's id. */
        final java.util.Map<Integer, List<Integer>> assigned = new java.util.TreeMap<>();
        /** The nation warehouse (DepotCommands): its size, its slots open, its items and the welfare store's by slot. */
        int depotSize;
        int depotOpen;
        final java.util.TreeMap<Integer, World.Item> depot = new java.util.TreeMap<>();
        final java.util.TreeMap<Integer, World.Item> welfare = new java.util.TreeMap<>();
    }

    /** A city of a role. */
    static final class City {
        int owner;
        String name = "";
        String title = "";
        String desc = "";
        String guild = "";
        String ally = "";
        String enemy = "";
        int level;
        int population;
        int room;
        int tax;
        int defense;
        int wealth;
        int prosperity;
        int emblem;
        int[] resources = new int[10];
        /** {slot, current, max} with the name and description. */
        final List<Object[]> troops = new ArrayList<>();
        final List<Integer> units = new ArrayList<>();
    }

    /** A force: nations allied under a leading nation. */
    static final class Force {
        int id;
        String name = "";
        int leader;
        final List<Integer> members = new ArrayList<>();
        final List<Integer> applicants = new ArrayList<>();
    }

    /** An army of the battlefield: its slot (-1 the reserve), troop type and members. */
    static final class Army {
        int id;
        int slot;
        int type;
        boolean inField;
        final List<Integer> members = new ArrayList<>();
    }

    // ---- the world's sections ----------------------------------------------------------------

    static void read(World w, World.Section s, int id) {
        switch (s.kind) {
            case "nation": {
                Nation n = new Nation();
                n.id = id;
                n.name = s.get("name", "");
                n.title = s.get("title", "");
                n.desc = s.get("desc", "");
                n.notice = s.get("notice", "");
                n.level = s.num("level", 0);
                n.king = roleId(w, s.get("king", ""));
                roles(w, s.all("member"), n.members);
                roles(w, s.all("applicant"), n.applicants);
                n.recruit = s.num("recruit", 0) != 0;
                n.online = s.num("online", 0) != 0;
                n.activation = s.num("activation", 0);
                n.stats = s.nums("stats", 19);
                n.funds = s.num("funds", 0);
                n.supplies = s.num("supplies", 0);
                n.materials = s.num("materials", 0);
                n.prestige = s.num("prestige", 0);
                n.contribution = s.num("contribution", 0);
                n.slots = s.num("slots", 0);
                n.tax = s.num("tax", 0);
                rows(s.all("building"), n.buildings, 2);
                rows(s.all("mission"), n.missions, 2);
                int[] p = s.nums("points", 2);
                n.points = p[0];
                n.pointsMax = p[1];
                rows(s.all("order"), n.orders, 4);
                for (String v : s.all("war")) {
                    n.wars.add(World.parseInt(v, 0));
                }
                rows(s.all("store"), n.store, 3);
                rows(s.all("exchange"), n.exchange, 3);
                for (String v : s.all("task")) {
                    String[] f = World.fields(v);
                    String[] text = v.contains("|") ? f[f.length - 1].split("/", 2) : new String[] {""};
                    n.tasks.add(new Object[] {World.ints(v), text[0], text.length > 1 ? text[1] : ""});
                }
                int[] size = s.nums("depotSize", 2);
                n.depotSize = size[0];
                n.depotOpen = size[1];
                DepotCommands.items(s.all("depot"), n.depot);
                DepotCommands.items(s.all("welfare"), n.welfare);
                w.nations.put(id, n);
                break;
            }
            case "city": {
                City c = new City();
                c.owner = roleId(w, s.get("owner", ""));
                c.name = s.get("name", "");
                c.title = s.get("title", "");
                c.desc = s.get("desc", "");
                c.guild = s.get("guild", "");
                c.ally = s.get("ally", "");
                c.enemy = s.get("enemy", "");
                c.level = s.num("level", 1);
                c.population = s.num("population", 0);
                c.room = s.num("room", 0);
                c.tax = s.num("tax", 0);
                c.defense = s.num("defense", 0);
                c.wealth = s.num("wealth", 0);
                c.prosperity = s.num("prosperity", 0);
                c.emblem = s.num("emblem", 0);
                c.resources = s.nums("resources", 10);
                for (String v : s.all("troop")) {
                    String[] f = World.fields(v);
                    String[] text = f.length > 3 ? f[3].split("/", 2) : new String[] {""};
                    c.troops.add(new Object[] {World.ints(v), text[0], text.length > 1 ? text[1] : ""});
                }
                roles(w, s.all("unit"), c.units);
                w.cities.put(c.owner, c);
                break;
            }
            case "force": {
                Force f = new Force();
                f.id = id;
                f.name = s.get("name", "");
                f.leader = s.num("leader", 0);
                for (String v : s.all("member")) {
                    f.members.add(World.parseInt(v, 0));
                }
                for (String v : s.all("applicant")) {
                    f.applicants.add(World.parseInt(v, 0));
                }
                w.forces.put(id, f);
                break;
            }
            default: {
                Army a = new Army();
                a.id = id;
                a.slot = s.num("slot", -1);
                a.type = s.num("type", -1);
                a.inField = s.num("field", 0) != 0;
                roles(w, s.all("member"), a.members);
                w.armies.put(id, a);
                break;
            }
        }
    }

    private static int roleId(World w, String name) {
        World.Role r = w.roleByName(name);
        return r == null ? 0 : r.id;
    }

    private static void roles(World w, List<String> names, List<Integer> out) {
        for (String v : names) {
            int id = roleId(w, v);
            if (id != 0) {
                out.add(id);
            }
        }
    }

    private static void rows(List<String> values, List<int[]> out, int n) {
        for (String v : values) {
            int[] f = World.ints(v);
            int[] row = new int[n];
            System.arraycopy(f, 0, row, 0, Math.min(n, f.length));
            out.add(row);
        }
    }

    static void register(GameServer s) {
        s.on(22720, Need.ROLE, NationCommands::country);
        s.on(22721, Need.ROLE, NationCommands::act);
        s.on(22722, Need.ROLE, NationCommands::list);
        s.on(22723, Need.ROLE, NationCommands::store);
        s.on(22724, Need.ROLE, NationCommands::city);
        s.on(22725, Need.ROLE, NationCommands::tasks);
        s.on(22726, Need.ROLE, NationCommands::force);
        s.on(22321, Need.ROLE, NationCommands::cityInfo);
        s.on(22322, Need.ROLE, NationCommands::cityAct);
        s.on(22730, Need.ROLE, NationCommands::armies);
        s.on(22731, Need.ROLE, NationCommands::warAct);
        s.on(22732, Need.ROLE, NationCommands::report);
        s.on(20520, Need.ROLE, NationCommands::army);
    }

    // ---- nations -------------------------------------------------------------------------------

    /** The nation the role belongs to, or null. */
    static Nation nationOf(World w, int roleId) {
        for (Nation n : w.nations.values()) {
            if (n.members.contains(roleId)) {
                return n;
            }
        }
        return null;
    }

    /** The nation of the id, or the role's own when the id names none (id 0 then: the role has none). */
    private static Nation nation(Call c, int id) {
        Nation n = c.world.nations.get(id);
        return n != null ? n : nationOf(c.world, c.role().id);
    }

    /** The record N the client's Bag reads (Bag.read); an empty one (id 0) for no nation. */
    private static void record(Call c, Nation n) {
        World.Role r = c.role();
        Nation none = new Nation();
        Nation v = n == null ? none : n;
        c.out.i(v.id).str(v.name).str(v.title).str(v.desc).str(v.notice).i(v.level).i(v.king).b(0);
        c.out.b(v.activation).b(0).b(v.members.contains(r.id) ? 1 : 0).bool(v.recruit).bool(v.online);
        c.out.i(v.members.size());
        for (int k = 0; k < 19; k++) {
            c.out.i(v.stats[k]);
        }
        int built = 0;
        for (int[] b : v.buildings) {
            built += b[1] > 0 ? 1 : 0;
        }
        c.out.i(v.tax).i(built);
        c.out.i(v.funds).i(v.supplies).i(v.materials).i(v.prestige).i(v.contribution);
        c.out.i(Math.max(0, v.slots - built)).b(v.buildings.size());
        for (int[] b : v.buildings) {
            c.out.s(b[0]).b(b[1]);
        }
        c.out.i(v.points).i(v.pointsMax).i(v.points).i(v.pointsMax).b(v.missions.size());
        for (int[] m : v.missions) {
            c.out.s(m[0]).b(m[1]);
        }
        int cooling = 0;
        for (int[] o : v.orders) {
            cooling += o[3] != 0 ? 1 : 0;
        }
        c.out.i(cooling).i(v.wars.size()).i(c.world.nations.size() - 1).b(v.orders.size());
        for (int[] o : v.orders) {
            c.out.b(o[0]).b(o[1]).bool(o[3] != 0).i(o[2]);
        }
    }

    /** 22720 COUNTRY: i id, S name (id 0: by name) -> b status ERR, N. */
    private static void country(Call c) {
        int id = c.in.i();
        String name = c.in.str();
        Nation n;
        if (id == 0 && !name.isEmpty()) {
            n = null;
            for (Nation v : c.world.nations.values()) {
                if (v.name.equals(name)) {
                    n = v;
                }
            }
            if (n == null) {
                c.fail(-1, "Страны «" + name + "» нет.");
                return;
            }
        } else {
            n = nation(c, id);
        }
        c.out.b(0);
        record(c, n);
    }

    /** 22721 COUNTRY_ACT: i nationId, i action, i arg, S text -> b status, S message, B hasRecord, [N]. */
    private static void act(Call c) {
        int id = c.in.i();
        int action = c.in.i();
        int arg = c.in.i();
        String text = c.in.str();
        World.Role r = c.role();
        Nation own = nationOf(c.world, r.id);
        Nation n = c.world.nations.get(id);
        if (n == null) {
            n = own;
        }
        String refusal = refusal(c, action, arg, text, n, own);
        if (refusal.startsWith("-")) {
            c.fail(-1, refusal.substring(1));
            return;
        }
        c.out.b(0).str(refusal);
        // the record of the nation the request named (a city's or a list's id names none), or the
        // one the player has just entered
        Nation shown = action == 7441 || action == 7431 || action == 11016 ? nationOf(c.world, r.id) : c.world.nations.get(id);
        c.out.bool(shown != null);
        if (shown != null) {
            record(c, shown);
        }
    }

    /** Runs the action; its message, or "-" and the refusal. */
    private static String refusal(Call c, int action, int arg, String text, Nation n, Nation own) {
        World.Role r = c.role();
        boolean king = own != null && own.king == r.id;
        switch (action) {
            case 7431:
            case 11016:
            case 7441: {
                Nation target = action == 7441 ? c.world.nations.get(arg) : n;
                if (target == null) {
                    return "-Такой страны нет.";
                }
                if (own == target) {
                    return "-Вы уже гражданин страны «" + target.name + "».";
                }
                if (own != null) {
                    return "-Сначала покиньте страну «" + own.name + "».";
                }
                if (!target.recruit) {
                    if (!target.applicants.contains(r.id)) {
                        target.applicants.add(r.id);
                    }
                    return "Набор закрыт: заявка в «" + target.name + "» подана.";
                }
                target.applicants.remove((Integer) r.id);
                target.members.add(r.id);
                return "Вы вступили в страну «" + target.name + "».";
            }
            case 11018:
                if (own == null) {
                    return "-Вы не состоите в стране.";
                }
                if (arg != 0 && arg != r.id) {
                    break;
                }
                if (king) {
                    return "-Король не может покинуть страну.";
                }
                own.members.remove((Integer) r.id);
                return "Вы покинули страну «" + own.name + "».";
            case 30103: {
                City city = c.world.cities.get(r.id);
                Object[] troop = null;
                for (Object[] t : city == null ? new ArrayList<Object[]>() : city.troops) {
                    if (((int[]) t[0])[0] == arg) {
                        troop = t;
                    }
                }
                if (troop == null) {
                    return "-В вашем городе нет такого отряда.";
                }
                int[] f = (int[]) troop[0];
                if (f[1] < f[2]) {
                    return "-Отряд ещё не обучен: " + f[1] + "/" + f[2] + ".";
                }
                f[2] += 10;
                return "Отряд «" + troop[1] + "» усилен: " + f[2] + " мест.";
            }
            case 13628:
                if (own == null || own.wars.isEmpty()) {
                    return "-Ваша страна ни с кем не воюет.";
                }
                return "Заявка на войну подана.";
            case 8010:
                if (!king) {
                    return "-Объявить войну может только король.";
                }
                if (n == own) {
                    return "-Нельзя объявить войну своей стране.";
                }
                if (own.wars.contains(n.id)) {
                    return "-Война с «" + n.name + "» уже идёт.";
                }
                own.wars.add(n.id);
                n.wars.add(own.id);
                return (arg == 1 ? "Учения против «" : "Война объявлена: «") + n.name + "».";
            default:
                break;
        }
        if (own == null || n != own) {
            return "-Это может только гражданин страны.";
        }
        if (!king) {
            return "-Это может только король.";
        }
        switch (action) {
            case 7429:
                if (text.trim().isEmpty()) {
                    return "-Объявление пусто.";
                }
                own.notice = text.trim();
                return "Объявление изменено.";
            case 7432:
                if (own.activation != 2) {
                    return "-Активация недоступна.";
                }
                own.activation = 1;
                return "Страна активирована.";
            case 7903:
                own.recruit = arg != 0;
                return own.recruit ? "Набор открыт." : "Набор закрыт.";
            case 8012:
                own.online = arg != 0;
                return own.online ? "Уведомления включены." : "Уведомления выключены.";
            case 7905:
            case 7906: {
                int tax = own.tax + (action == 7906 ? 5 : -5);
                if (tax < 0 || tax > 30) {
                    return "-Налог должен быть от 0 до 30%.";
                }
                own.tax = tax;
                return "Налог: " + tax + "%.";
            }
            case 10303:
            case 10304:
                return supplies(c, action == 10303, arg, own);
            case 9709:
                return publish(own, text);
            case 9802:
                return assign(c, own, arg, text);
            case 7910: {
                if (arg < 0 || arg >= own.orders.size()) {
                    return "-Нет такого указа.";
                }
                int[] o = own.orders.get(arg);
                if (o[3] != 0) {
                    return "-Указ ещё остывает.";
                }
                o[3] = 1;
                return "Указ исполнен.";
            }
            case 7507:
            case 7508: {
                if (arg < 0 || arg >= own.buildings.size()) {
                    return "-Нет такого здания.";
                }
                int[] b = own.buildings.get(arg);
                if (action == 7507) {
                    if (b[1] <= 0) {
                        return "-Здание ещё не построено.";
                    }
                    b[1] = 0;
                    return "Здание снесено.";
                }
                int built = 0;
                for (int[] x : own.buildings) {
                    built += x[1] > 0 ? 1 : 0;
                }
                if (b[1] == 0 && built >= own.slots) {
                    return "-Нет места для нового здания.";
                }
                int cost = (b[1] + 1) * 100;
                if (own.funds < cost) {
                    return "-В казне " + own.funds + ", нужно " + cost + ".";
                }
                own.funds -= cost;
                b[1]++;
                return "Здание построено: уровень " + b[1] + ".";
            }
            case 11018:
            case 11161:
            case 11162: {
                World.Role member = c.world.roles.get(arg);
                if (member == null || !own.members.contains(arg) || arg == r.id) {
                    return "-Это не подданный вашей страны.";
                }
                if (action == 11018) {
                    own.members.remove((Integer) arg);
                    own.officials.remove((Integer) arg);
                    return member.name + " изгнан из страны.";
                }
                if (action == 11162) {
                    own.king = arg;
                    return member.name + " теперь король.";
                }
                if (own.officials.remove((Integer) arg)) {
                    return member.name + " снят с должности.";
                }
                own.officials.add(arg);
                return member.name + " назначен на должность.";
            }
            case 30035:
            case 30036:
                if (!own.applicants.remove((Integer) arg)) {
                    return "-Такой заявки нет.";
                }
                if (action == 30035) {
                    own.members.add(arg);
                    return "Заявка принята.";
                }
                return "Заявка отклонена.";
            case 7722:
            case 7723:
                if (own.applicants.isEmpty()) {
                    return "-Заявок нет.";
                }
                if (action == 7722) {
                    own.members.addAll(own.applicants);
                }
                own.applicants.clear();
                return action == 7722 ? "Все заявки приняты." : "Все заявки отклонены.";
            default:
                return force(c, action, arg, text, own);
        }
    }

    /** The row of the store (take) or of the exchange (hand in) of the item; null when it has none. */
    private static int[] row(List<int[]> rows, int itemId) {
        for (int[] row : rows) {
            if (row[1] == itemId) {
                return row;
            }
        }
        return null;
    }

    /**
     * 10303: the king takes the item of the nation's store, paid from the nation's contribution;
     * 10304: he hands the item in at the exchange, and its price goes to the funds.
     */
    private static String supplies(Call c, boolean take, int itemId, Nation own) {
        World.Role r = c.role();
        int[] row = row(take ? own.store : own.exchange, itemId);
        World.ItemDef d = c.world.items.get(itemId);
        if (row == null || d == null) {
            return "-Такого товара нет.";
        }
        List<Integer> slots;
        if (take) {
            if (own.contribution < row[2]) {
                return "-Вклада страны не хватает: " + own.contribution + ", нужно " + row[2] + ".";
            }
            World.Item it = new World.Item();
            it.defId = itemId;
            if ((slots = c.world.give(r, it)) == null) {
                return "-Сумка полна.";
            }
            own.contribution -= row[2];
        } else {
            if ((slots = c.world.take(r, itemId, 1)) == null) {
                return "-У вас нет «" + d.name + "».";
            }
            own.funds += row[2];
        }
        c.pushItems(slots);
        return (take ? "Получено: «" : "Сдано: «") + d.name + "».";
    }

    /** The task of the id ({day, questId, amount, limit}, title, desc), or null. */
    private static Object[] task(Nation n, int id) {
        for (Object[] t : n.tasks) {
            if (((int[]) t[0])[1] == id) {
                return t;
            }
        }
        return null;
    }

    /** 9709: publishes the tasks of the ids ("id;id;"); what they cost may not pass the points' maximum. */
    private static String publish(Nation own, String ids) {
        List<Integer> picked = new ArrayList<>();
        int cost = 0;
        for (String v : ids.split(";")) {
            Object[] t = v.isEmpty() ? null : task(own, World.parseInt(v, 0));
            if (t != null) {
                picked.add(((int[]) t[0])[1]);
                cost += ((int[]) t[0])[2];
            }
        }
        if (cost > own.pointsMax) {
            return "-Очков миссий не хватает: нужно " + cost + ", есть " + own.pointsMax + ".";
        }
        own.published.clear();
        own.published.addAll(picked);
        own.points = cost;
        return "Опубликовано задач: " + picked.size() + ".";
    }

    /** 9802: assigns the members of the ids ("id;id;") to the task; no more than its limit. */
    private static String assign(Call c, Nation own, int taskId, String ids) {
        Object[] t = task(own, taskId);
        if (t == null) {
            return "-Такого задания нет.";
        }
        List<Integer> members = new ArrayList<>();
        for (String v : ids.split(";")) {
            int id = v.isEmpty() ? 0 : World.parseInt(v, 0);
            if (!own.members.contains(id)) {
                return v.isEmpty() ? "-Никто не выбран." : "-Выбран не гражданин страны.";
            }
            members.add(id);
        }
        int limit = World.field((int[]) t[0], 3);
        if (limit > 0 && members.size() > limit) {
            return "-На задание «" + t[1] + "» можно не больше " + limit + ".";
        }
        own.assigned.put(taskId, members);
        return "Назначено на «" + t[1] + "»: " + members.size() + ".";
    }

    /** The force actions of the king of own; the refusal for any other action. */
    private static String force(Call c, int action, int arg, String text, Nation own) {
        Force f = forceOf(c.world, own.id);
        Nation other = c.world.nations.get(arg);
        switch (action) {
            case 14209:
                if (f != null) {
                    return "-Страна уже в силе «" + f.name + "».";
                }
                if (text.trim().isEmpty()) {
                    return "-Имя силы пусто.";
                }
                f = new Force();
                f.id = c.world.newId();
                f.name = text.trim();
                f.leader = own.id;
                f.members.add(own.id);
                c.world.forces.put(f.id, f);
                return "Сила «" + f.name + "» создана.";
            case 14224: {
                Force target = c.world.forces.get(arg);
                if (f != null || target == null) {
                    return f != null ? "-Страна уже в силе." : "-Такой силы нет.";
                }
                target.applicants.add(own.id);
                return "Заявка в силу «" + target.name + "» подана.";
            }
            default:
                break;
        }
        if (f == null) {
            return "-Страна не состоит в силе.";
        }
        boolean leads = f.leader == own.id;
        switch (action) {
            case 14204:
                if (leads) {
                    return "-Глава силы не может её покинуть.";
                }
                f.members.remove((Integer) own.id);
                return "Страна покинула силу «" + f.name + "».";
            case 14218:
            case 14219:
            case 30107:
            case 30108:
                if (!leads) {
                    return "-Это может только глава силы.";
                }
                if (other == null) {
                    return "-Такой страны нет.";
                }
                if (action == 14218 || action == 14219) {
                    if (!f.applicants.remove((Integer) other.id)) {
                        return "-Такой заявки нет.";
                    }
                    if (action == 14218) {
                        f.members.add(other.id);
                    }
                    return action == 14218 ? "Заявка принята." : "Заявка отклонена.";
                }
                if (!f.members.contains(other.id) || other == own) {
                    return "-Страна не в силе.";
                }
                if (action == 30107) {
                    f.members.remove((Integer) other.id);
                    return "Страна исключена.";
                }
                f.leader = other.id;
                return "Глава силы — «" + other.name + "».";
            default:
                return "-Действие недоступно.";
        }
    }

    private static Force forceOf(World w, int nationId) {
        for (Force f : w.forces.values()) {
            if (f.members.contains(nationId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * 22722 COUNTRY_LIST: i nationId, b list, b mode, b subCategory, b grade, b pageSize, s page ->
     * s total, b n, n rows (Bag.loadList): 0 the members (mode 3: the applicants), 1 the nations
     * (mode 1: by level), 2 the city's units, 3/4 the players of the own side and of the nations
     * at war, 5 the nations at war, 6/7 the force's troop slots (none in this world), 8 the forces,
     * 9 the nation's war supplies (its store; mode = the tab: all, weapons, wear, consumables):
     * R1, S message, S description.
     */
    private static void list(Call c) {
        Nation n = nation(c, c.in.i());
        int list = c.in.b();
        int mode = c.in.b();
        c.in.b();
        c.in.b();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        World.Role r = c.role();
        List<Object> rows = new ArrayList<>();
        if (list == 0 || list == 3) {
            rows.addAll(n == null ? new ArrayList<>() : mode == 3 ? n.applicants : n.members);
        } else if (list == 1) {
            List<Nation> all = new ArrayList<>(c.world.nations.values());
            if (mode == 1) {
                all.sort((a, b) -> b.level - a.level);
            }
            rows.addAll(all);
        } else if (list == 2) {
            City city = c.world.cities.get(r.id);
            if (city != null) {
                rows.addAll(city.units);
            }
        } else if ((list == 4 || list == 5) && n != null) {
            for (int war : n.wars) {
                Nation enemy = c.world.nations.get(war);
                if (enemy != null) {
                    if (list == 5) {
                        rows.add(enemy);
                    } else {
                        rows.addAll(enemy.members);
                    }
                }
            }
        } else if (list == 8) {
            rows.addAll(c.world.forces.values());
        } else if (list == 9 && n != null) {
            int[] categories = {0, 1, 2, 4};
            for (int[] row : n.store) {
                World.ItemDef d = c.world.items.get(row[1]);
                if (d != null && (mode <= 0 || mode >= 4 || Records.category(d.type) == categories[mode])) {
                    rows.add(row);
                }
            }
        }
        int from = (page - 1) * size;
        int to = Math.min(rows.size(), from + size);
        c.out.s(rows.size()).b(Math.max(0, to - from));
        for (int k = from; k < to; k++) {
            Object row = rows.get(k);
            if (row instanceof Integer) {
                World.Role m = c.world.roles.get(row);
                Records.role(c.out, m, m.state);
                if (list >= 3) {
                    Nation of = nationOf(c.world, m.id);
                    c.out.str(of == null ? "" : of.name);
                }
            } else if (row instanceof int[]) {
                int[] s = (int[]) row;
                World.Item it = new World.Item();
                it.defId = s[1];
                World.ItemDef d = c.world.items.get(s[1]);
                Records.item(c.out, c.world, it, 0);
                c.out.str("Припасы страны: " + d.name + ", вклад " + s[2] + ".").str(d.desc);
            } else if (row instanceof Nation && list == 1) {
                Nation v = (Nation) row;
                c.out.i(v.id).str(v.name).str(v.name + " (" + v.title + ")").bool(n != null && n.wars.contains(v.id)).i(v.level);
            } else if (row instanceof Nation) {
                Nation v = (Nation) row;
                c.out.str(v.name).i(v.level).str(v.title);
            } else {
                Force f = (Force) row;
                c.out.i(f.id).str(f.name).i(f.members.size()).b(f.applicants.size());
                for (int a : f.applicants) {
                    Nation v = c.world.nations.get(a);
                    c.out.i(a).str(v == null ? "" : v.name);
                }
            }
        }
    }

    /** 22723 COUNTRY_STORE: i nationId, B exchange -> b n, n x (b tab, i itemId, i price, S name). */
    private static void store(Call c) {
        Nation n = nation(c, c.in.i());
        boolean exchange = c.in.bool();
        List<int[]> rows = n == null ? new ArrayList<>() : exchange ? n.exchange : n.store;
        c.out.b(rows.size());
        for (int[] row : rows) {
            World.ItemDef d = c.world.items.get(row[1]);
            c.out.b(row[0]).i(row[1]).i(row[2]).str(d == null ? "#" + row[1] : d.name);
        }
    }

    /**
     * 22725 COUNTRY_TASKS: i nationId, b type, i value -> types 1..3: the tasks of tomorrow (1) or
     * of today (2, 3) then those of the day after, b n, n x (s questId, S title, S desc, i amount);
     * types 4, 5: i points, i pointsMax, b n, n x (s id, S name, i level, b cost, i limit (-1 none),
     * S desc, b state (1 published)), the tasks of the mission's building (4, value) or all (5).
     */
    private static void tasks(Call c) {
        Nation n = nation(c, c.in.i());
        int type = c.in.b();
        int value = c.in.i();
        List<Object[]> all = n == null ? new ArrayList<>() : n.tasks;
        if (type <= 3) {
            int first = type == 1 ? 1 : 0;
            for (int day = first; day <= first + 1; day++) {
                List<Object[]> picked = new ArrayList<>();
                for (Object[] t : all) {
                    if (((int[]) t[0])[0] == day) {
                        picked.add(t);
                    }
                }
                c.out.b(picked.size());
                for (Object[] t : picked) {
                    c.out.s(((int[]) t[0])[1]).str((String) t[1]).str((String) t[2]).i(((int[]) t[0])[2]);
                }
            }
            return;
        }
        List<Object[]> picked = new ArrayList<>();
        for (Object[] t : all) {
            if (type == 5 || World.field((int[]) t[0], 4) == value) {
                picked.add(t);
            }
        }
        c.out.i(n == null ? 0 : n.points).i(n == null ? 0 : n.pointsMax).b(picked.size());
        for (Object[] t : picked) {
            int[] f = (int[]) t[0];
            int limit = World.field(f, 3);
            c.out.s(f[1]).str((String) t[1]).i(f[2]).b(f[2]).i(limit > 0 ? limit : -1).str((String) t[2]).b(n.published.contains(f[1]) ? 1 : 0);
        }
    }

    /** 22726 FORCE: i nationId -> i forceId (0 none), S name, b n, n x (i id, S name, b code (1 leader), B applicant). */
    private static void force(Call c) {
        Nation n = nation(c, c.in.i());
        Force f = n == null ? null : forceOf(c.world, n.id);
        c.out.i(f == null ? 0 : f.id).str(f == null ? "" : f.name);
        List<int[]> rows = new ArrayList<>();
        if (f != null) {
            for (int m : f.members) {
                rows.add(new int[] {m, m == f.leader ? 1 : 2, 0});
            }
            for (int a : f.applicants) {
                rows.add(new int[] {a, 0, 1});
            }
        }
        c.out.b(rows.size());
        for (int[] row : rows) {
            Nation v = c.world.nations.get(row[0]);
            c.out.i(row[0]).str(v == null ? "" : v.name).b(row[1]).bool(row[2] != 0);
        }
    }

    // ---- cities ----------------------------------------------------------------------------

    /**
     * 22724 CITY: -> b status ERR, the role's city (Bag.readCity): i id, S name, S title, i level,
     * i population, i room, i score (wealth), i health (prosperity), i attack, i defense, i
     * maxDefense, i speed, i maxSpeed, i count (troops), i percent (tax), i total (units), 10 x i
     * resources, b n, n x (s slot, S name, S desc, i current, i max, S status).
     */
    private static void city(Call c) {
        City city = c.world.cities.get(c.role().id);
        if (city == null) {
            c.fail(-1, "У вас нет города.");
            return;
        }
        c.out.b(0).i(city.owner).str(city.name).str(city.title).i(city.level).i(city.population).i(city.room);
        c.out.i(city.wealth).i(city.prosperity).i(city.level * 10).i(city.defense).i(city.level * 100);
        c.out.i(city.population / 10).i(city.room / 10).i(city.troops.size()).i(city.tax).i(city.units.size());
        for (int k = 0; k < 10; k++) {
            c.out.i(city.resources[k]);
        }
        c.out.b(city.troops.size());
        for (Object[] t : city.troops) {
            int[] f = (int[]) t[0];
            c.out.s(f[0]).str((String) t[1]).str((String) t[2]).i(f[1]).i(f[2]).str(f[1] >= f[2] ? "Готов" : "Обучается");
        }
    }

    /**
     * 22321 CITY_INFO: i ownerId -> b status ERR, i ownerId, S name, S ownerName, S guildName, S
     * title, S description, S allyName, S enemyName, i level, i population, i tax, i defense, i
     * wealth, i prosperity, s emblemId.
     */
    private static void cityInfo(Call c) {
        int owner = c.in.i();
        City city = c.world.cities.get(owner);
        World.Role o = c.world.roles.get(owner);
        if (city == null || o == null) {
            c.fail(-1, "У этого игрока нет города.");
            return;
        }
        c.out.b(0).i(owner).str(city.name).str(o.name).str(city.guild).str(city.title).str(city.desc);
        c.out.str(city.ally).str(city.enemy).i(city.level).i(city.population).i(city.tax).i(city.defense);
        c.out.i(city.wealth).i(city.prosperity).s(city.emblem);
    }

    /**
     * 22322 CITY_ACT: i action (11140 rename, 11141 signature, 11142 honour storage, 11143 enter), i
     * ownerId, S text -> b status, S message. Only the owner changes the city.
     */
    private static void cityAct(Call c) {
        int action = c.in.i();
        int owner = c.in.i();
        String text = c.in.str().trim();
        City city = c.world.cities.get(owner);
        if (city == null) {
            c.fail(-1, "Нет такого города.");
        } else if (action == 11143) {
            c.out.b(0).str("Вы вошли в город «" + city.name + "».");
        } else if (owner != c.role().id) {
            c.fail(-1, "Это не ваш город.");
        } else if (action == 11142) {
            c.out.b(0).str("В хранилище чести: " + city.wealth + ".");
        } else if (text.isEmpty()) {
            c.fail(-1, action == 11140 ? "Название города пусто." : "Подпись пуста.");
        } else if (action == 11140 && text.length() > 12) {
            c.fail(-1, "Название не длиннее 12 знаков.");
        } else {
            if (action == 11140) {
                city.name = text;
            } else {
                city.title = text;
            }
            c.out.b(0).str(action == 11140 ? "Город переименован." : "Подпись изменена.");
        }
    }

    // ---- the army ------------------------------------------------------------------------------

    /** The military rank of the role: 2 (general) for a king, 1 for a member of a nation, else 0. */
    private static int rank(World w, int roleId) {
        Nation n = nationOf(w, roleId);
        return n == null ? 0 : n.king == roleId ? 2 : 1;
    }

    private static Army armyOf(World w, int roleId) {
        for (Army a : w.armies.values()) {
            if (a.members.contains(roleId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * 22730 WAR_ARMIES: i filter (a slot 0..11, -1 the reserve, -2 all, -3 those in the field), b
     * pageSize, s page -> b militaryRank, s total, b n, n x R19 (b n, b type, n x (i id, S name, b
     * level, b job, i hp, i maxHp, i mp, i mapId, i lineId)).
     */
    private static void armies(Call c) {
        int filter = c.in.i();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        List<Army> rows = new ArrayList<>();
        for (Army a : c.world.armies.values()) {
            if (filter == -2 || (filter == -3 ? a.inField : a.slot == filter)) {
                rows.add(a);
            }
        }
        int from = (page - 1) * size;
        int to = Math.min(rows.size(), from + size);
        c.out.b(rank(c.world, c.role().id)).s(rows.size()).b(Math.max(0, to - from));
        for (Army a : rows.subList(Math.min(from, to), to)) {
            c.out.b(a.members.size()).b(a.type);
            for (int id : a.members) {
                World.Role m = c.world.roles.get(id);
                c.out.i(m.id).str(m.name).b(m.level()).b(m.job).i(m.stat(2)).i(m.stat(29));
                c.out.i(m.stat(3)).i(m.map).i(1);
            }
        }
    }

    /**
     * 22731 WAR_ACT: b action (1 the player goes to the slot: attack or garrison; 2 the army is
     * sent to the slot), i slot, i armyId -> b status, S message.
     */
    private static void warAct(Call c) {
        int action = c.in.b();
        int slot = c.in.i();
        int armyId = c.in.i();
        World.Role r = c.role();
        if (slot < 0 || slot > 11) {
            c.fail(-1, "Нет такого поля.");
            return;
        }
        if (nationOf(c.world, r.id) == null) {
            c.fail(-1, "На войну идут только граждане страны.");
            return;
        }
        if (action == 1) {
            Army a = armyOf(c.world, r.id);
            if (a == null) {
                a = new Army();
                a.id = c.world.newId();
                a.members.add(r.id);
                c.world.armies.put(a.id, a);
            }
            a.slot = slot;
            a.inField = true;
            c.out.b(0).str("Вы на поле " + (slot + 1) + ".");
            return;
        }
        Army a = null;
        for (Army v : c.world.armies.values()) {
            if (!v.members.isEmpty() && v.members.get(0) == armyId) {
                a = v;
            }
        }
        if (a == null) {
            c.fail(-1, "Нет такой армии.");
        } else if (rank(c.world, r.id) < 2) {
            c.fail(-1, "Армии отправляют только генералы.");
        } else {
            a.slot = slot;
            a.inField = true;
            c.out.b(0).str("Армия отправлена на поле " + (slot + 1) + ".");
        }
    }

    /** 22732 WAR_REPORT: -> b n, n x S line: where the armies stand. */
    private static void report(Call c) {
        List<String> lines = new ArrayList<>();
        for (Army a : c.world.armies.values()) {
            if (a.inField && !a.members.isEmpty()) {
                lines.add(c.world.roles.get(a.members.get(0)).name + ": поле " + (a.slot + 1));
            }
        }
        c.out.b(lines.size());
        for (String line : lines) {
            c.out.str(line);
        }
    }

    /** 20520 ARMY: b op (-1 leave the army, -3 expel the army's first member), i id -> nothing read. */
    private static void army(Call c) {
        int op = c.in.b();
        int id = c.in.i();
        int who = op == -1 ? c.role().id : id;
        Army a = armyOf(c.world, who);
        if (a != null && (op == -1 || rank(c.world, c.role().id) >= 2)) {
            a.members.remove((Integer) who);
        }
        c.out.b(0);
    }
}
