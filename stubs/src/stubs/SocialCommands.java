// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.8: duels, following, the security lock, event sign-ups, comments, activities (the
 * NPC window's menus and their rewards); plus chat (20602, as the client's Calculator sends it),
 * friends, blacklist and team (22301, 22306, as Player.sendRequest and GameObject.loadUnits send
 * them) and the guild (20607, Guild.reload). Invitations go to the invited character as INVITE
 * pushes (21011) and come back as INVITE_ANSWER (20010, CoreCommands).
 */
final class SocialCommands {
    /** Invitation types of INVITE (21011). */
    static final int TEAM = 1;
    static final int FRIEND = 2;
    static final int DUEL = 3;
    /** CHAT push of this stand-in: b channel, i fromId, S fromName, S text. */
    static final int CHAT = 21017;

    private SocialCommands() {
    }

    static void register(GameServer s) {
        s.on(20600, Need.ROLE, SocialCommands::duel);
        s.on(20601, Need.ROLE, SocialCommands::follow);
        s.on(11043, Need.ROLE, SocialCommands::lockSet);
        s.on(11044, Need.ROLE, SocialCommands::lockChange);
        s.on(11045, Need.ROLE, SocialCommands::lockRemove);
        s.on(11047, Need.ROLE, SocialCommands::lockInfo);
        s.on(13544, Need.ROLE, SocialCommands::eventJoin);
        s.on(13545, Need.ROLE, SocialCommands::eventCancel);
        s.on(13546, Need.ROLE, SocialCommands::nationEventJoin);
        s.on(13547, Need.ROLE, SocialCommands::nationEventCancel);
        s.on(14550, Need.ROLE, SocialCommands::siegeTips);
        s.on(14549, Need.ROLE, SocialCommands::siegeActivate);
        s.on(16012, Need.ROLE, SocialCommands::recommend);
        s.on(12525, Need.ROLE, SocialCommands::tournamentJoin);
        s.on(16013, Need.ROLE, SocialCommands::comment);
        s.on(22340, Need.ROLE, SocialCommands::post);
        s.on(16004, Need.ROLE, SocialCommands::activities);
        s.on(16007, Need.ROLE, SocialCommands::activityOption);
        s.on(20014, Need.ROLE, SocialCommands::menuAction);
        s.on(11142, Need.ROLE, SocialCommands::cancelTransform);
        s.on(16016, Need.ROLE, SocialCommands::inspectPet);
        s.on(20602, Need.ROLE, SocialCommands::chat);
        s.on(20607, Need.ROLE, SocialCommands::guildInfo);
        s.on(22301, Need.ROLE, SocialCommands::social);
        s.on(22306, Need.ROLE, SocialCommands::players);
    }

    /** Sends an INVITE (21011: i requestId, b type, S text) to the target when it is in the world. */
    private static boolean invite(Call c, int type, World.Role target, int subject, String text) {
        GameServer.Session s = target == null ? null : c.server.sessionOf(target.id);
        if (s == null || target == c.role()) {
            c.push(Pushes.NOTICE, Pushes.notice("", "Игрок не в игре."));
            return false;
        }
        int id = c.world.newId();
        c.world.invites.put(id, new int[] {type, c.role().id, target.id, subject});
        c.server.push(s, Pushes.INVITE, new Wire.Out().i(id).b(type).str(text));
        return true;
    }

    /** 20600 DUEL: i targetId -> empty; the target gets a duel invitation. */
    private static void duel(Call c) {
        World.Role target = c.world.roles.get(c.in.i());
        invite(c, DUEL, target, 0, c.role().name + " вызывает вас на поединок.");
    }

    /** 20601 FOLLOW: i targetId -> empty; the target is told. */
    private static void follow(Call c) {
        GameServer.Session s = c.server.sessionOf(c.in.i());
        if (s != null) {
            c.server.push(s, Pushes.NOTICE, Pushes.notice("", c.role().name + " следует за вами."));
        }
    }

    /** 11043 LOCK_SET: S pass -> empty. */
    private static void lockSet(Call c) {
        String pass = c.in.str();
        World.Role r = c.role();
        if (r.locked) {
            c.refuse("", "Замок уже установлен.");
            return;
        }
        r.lockPassword = pass;
        r.locked = true;
    }

    /** 11044 LOCK_CHANGE: S pass, S newPass -> empty; a wrong pass changes nothing (a NOTICE answers). */
    private static void lockChange(Call c) {
        String pass = c.in.str();
        String next = c.in.str();
        World.Role r = c.role();
        if (!r.locked || !r.lockPassword.equals(pass)) {
            c.refuse("", "Неверный пароль замка.");
            return;
        }
        r.lockPassword = next;
    }

    /** 11045 LOCK_REMOVE: S pass -> empty; a wrong pass changes nothing (a NOTICE answers). */
    private static void lockRemove(Call c) {
        String pass = c.in.str();
        World.Role r = c.role();
        if (!r.locked || !r.lockPassword.equals(pass)) {
            c.refuse("", "Неверный пароль замка.");
            return;
        }
        r.locked = false;
        r.lockPassword = "";
    }

    /** 11047 LOCK_INFO: -> S text. */
    private static void lockInfo(Call c) {
        c.out.str((c.role().locked ? "Замок установлен. " : "Замок не установлен. ") + c.world.lockInfo);
    }

    /** 13544 EVENT_JOIN: -> S text. */
    private static void eventJoin(Call c) {
        if (c.role().personalEvent) {
            c.out.str("Вы уже записаны. " + c.world.eventText);
            return;
        }
        c.role().personalEvent = true;
        c.out.str("Вы записаны. " + c.world.eventText);
    }

    /** 13545 EVENT_CANCEL: -> empty. */
    private static void eventCancel(Call c) {
        c.role().personalEvent = false;
    }

    /** 13546 NATION_EVENT_JOIN: -> S text. */
    private static void nationEventJoin(Call c) {
        if (c.role().nationalEvent) {
            c.out.str("Вы уже записаны. " + c.world.nationEventText);
            return;
        }
        c.role().nationalEvent = true;
        c.out.str("Вы записаны. " + c.world.nationEventText);
    }

    /** 13547 NATION_EVENT_CANCEL: -> empty. */
    private static void nationEventCancel(Call c) {
        c.role().nationalEvent = false;
    }

    /** 14550 SIEGE_TIPS: -> b mode ERR, S tips. */
    private static void siegeTips(Call c) {
        if (c.world.siegeTips.isEmpty()) {
            c.fail(-1, "Осады сейчас нет.");
            return;
        }
        c.out.b(0).str(c.world.siegeTips);
    }

    /** 14549 SIEGE_ACTIVATE: -> b mode ERR; once: the siege then runs. */
    private static void siegeActivate(Call c) {
        if (c.world.siegeTips.isEmpty()) {
            c.fail(-1, "Осады сейчас нет.");
            return;
        }
        if (c.world.siegeActive) {
            c.fail(-2, "Осада уже объявлена.");
            return;
        }
        c.world.siegeActive = true;
        c.out.b(0);
    }

    /**
     * 16012 RECOMMEND: S text -> b status, S message; the direction of the build, 1..7 characters
     * (the client asks for at most seven), else refused.
     */
    private static void recommend(Call c) {
        String text = c.in.str().trim();
        if (text.isEmpty() || text.length() > 7) {
            c.out.b(-1).str("Укажите направление: от 1 до 7 знаков.");
            return;
        }
        c.out.b(0).str("Заявка принята: " + text);
    }

    /** 12525 TOURNAMENT_JOIN: -> b mode ERR; once, from [game] tournamentLevel. */
    private static void tournamentJoin(Call c) {
        World.Role r = c.role();
        if (r.level() < c.world.tournamentLevel) {
            c.fail(-1, "Турнир доступен с " + c.world.tournamentLevel + " уровня.");
        } else if (r.tournament) {
            c.fail(-2, "Вы уже записаны на турнир.");
        } else {
            r.tournament = true;
            c.out.b(0);
        }
    }

    /** 16013 COMMENT: S text, i targetId, i commentId -> b result, S message. */
    private static void comment(Call c) {
        String text = c.in.str();
        int target = c.in.i();
        c.in.i();
        if (text.trim().isEmpty()) {
            c.fail(-1, "Пустой комментарий.");
            return;
        }
        c.world.comments.computeIfAbsent(target, k -> new ArrayList<>()).add(0, c.role().name + ": " + text);
        c.out.b(0).str("Комментарий добавлен.");
    }

    /**
     * 22340 POST_PAGE (Topic.loadCommentPage): i id (a post: that of the mall's entry id), i descId,
     * b pageSize, s page (from 1) -> S content (its item's description), S gmReply (none here), s total,
     * b n, n x (S sender, S message) of the post's comments (16013), newest first.
     */
    private static void post(Call c) {
        int id = c.in.i();
        c.in.i();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        World.ItemDef item = ShopCommands.mallItem(c.world, id);
        List<String> all = c.world.comments.getOrDefault(id, new ArrayList<>());
        int from = Math.min(all.size(), (page - 1) * size);
        List<String> shown = all.subList(from, Math.min(all.size(), from + size));
        c.out.str(item == null ? "" : item.desc).str("").s(all.size()).b(shown.size());
        for (String line : shown) {
            int colon = line.indexOf(": ");
            c.out.str(line.substring(0, colon)).str(line.substring(colon + 2));
        }
    }

    /**
     * 16004 ACTIVITIES: -> b n, n x R7 (DialogMenu.parse): i id, S title, S text, S prompt, s status,
     * b 0, b 0, b 0, b nOpt, nOpt x (b optionId, S label), [nOpt > 0: B hasExtra (false)], i
     * command (the client command the entry runs, 0 none).
     */
    private static void activities(Call c) {
        c.out.b(c.world.activities.size());
        for (World.Activity a : c.world.activities.values()) {
            c.out.i(a.id).str(a.title).str(a.text).str(a.prompt).s(a.status).b(0).b(0).b(0);
            c.out.b(a.options.size());
            for (Object[] o : a.options) {
                c.out.b((Integer) o[0]).str((String) o[1]);
            }
            if (!a.options.isEmpty()) {
                c.out.bool(false);
            }
            c.out.i(a.command);
        }
    }

    /**
     * Pays the rewards of an activity option once per role and activity (one option of a choice);
     * an option that pays nothing (the menu's Back, -1) claims nothing. The text says what came.
     */
    private static String claim(Call c, World.Activity a, int option) {
        World.Role r = c.role();
        if (a.claimedBy.contains(r.id)) {
            return "Награда уже получена.";
        }
        StringBuilder text = new StringBuilder();
        List<Integer> changed = new ArrayList<>();
        for (int[] reward : a.rewards) {
            if (World.field(reward, 0) != option) {
                continue;
            }
            int what = World.field(reward, 1);
            int amount = Math.max(1, World.field(reward, 2));
            if (what >= World.Stat.GOLD && what <= World.Stat.COPPER) {
                r.addStat(what, amount);
                text.append(Records.moneyName(what)).append(" ×").append(amount).append('\n');
            } else {
                World.Item it = new World.Item();
                it.defId = what;
                it.count = amount;
                List<Integer> slots = c.world.give(r, it);
                if (slots == null) {
                    return "В сумке нет места.";
                }
                changed.addAll(slots);
                text.append(Records.def(c.world, what).name).append(" ×").append(amount).append('\n');
            }
        }
        if (text.length() > 0) {
            a.claimedBy.add(r.id);
        }
        c.pushStats(World.Stat.GOLD, World.Stat.AUREA, World.Stat.COPPER);
        c.pushItems(changed);
        return text.length() == 0 ? "Готово." : "Получено:\n" + text.toString().trim();
    }

    /** 16007 ACTIVITY_OPTION: i menuId, b option -> S message; an entering option puts the role into its mode (Entries). */
    private static void activityOption(Call c) {
        World.Activity a = c.world.activities.get(c.in.i());
        int option = c.in.b();
        c.out.str(a == null ? "Нет такого события." : a.enters.containsKey(option) ? Entries.enter(c, a.enters.get(option)) : claim(c, a, option));
    }

    /** 20014 MENU_ACTION: i menuId -> b status ERR, S message; runs the activity's action (its option-0 rewards). */
    private static void menuAction(Call c) {
        World.Activity a = c.world.activities.get(c.in.i());
        if (a == null || a.action.isEmpty()) {
            c.fail(-1, "Это действие недоступно.");
            return;
        }
        String got = claim(c, a, 0);
        c.out.b(0).str(a.action + "\n" + got);
    }

    /** 11142 CANCEL_TRANSFORM: -> empty frame; the card's effect ends (TRANSFORM pushed). */
    private static void cancelTransform(Call c) {
        c.role().transform = null;
        c.push(Pushes.TRANSFORM, Pushes.transform(c.role()));
    }

    /**
     * 16016 INSPECT_PET: i roleId, i accountId -> i ret ERR (int), the role's first pet as
     * ComposeRequest.readFrom reads it: R8, b grade, b star, b quality, i aptitudeA, i aptitudeB, s
     * freePoints, i growthLevel, i growthExp, b displayType, i variant, i skillPoints, S desc, b vip.
     */
    private static void inspectPet(Call c) {
        World.Role owner = c.world.roles.get(c.in.i());
        c.in.i();
        if (owner == null || owner.pets.isEmpty()) {
            c.out.i(-1).str("Спутника нет.");
            return;
        }
        c.out.i(0);
        CompanionCommands.pet(c.out, owner.pets.get(0));
    }

    /** Kinds of SOCIAL (22301, Player.sendRequest). */
    private static final int FRIENDS = 0;
    private static final int BLACKLIST = 1;
    private static final int PARTY = 3;

    /**
     * 22301 SOCIAL: b kind, b op, i targetId -> b status, S message (shown when not empty). Kind 0
     * friends and 1 blacklist: op 1 add (a friend request goes to the target as an INVITE, the
     * blacklist takes the target at once and ends the friendship), op 2 remove. Kind 3 the team, as
     * the team panel labels its commands: op 1 create (without a team) or dissolve (its leader), 2
     * leave, 3 invite the target (a team is made first when the role has none) or, on a member, put
     * it out (11014 "Удаление"), 4 make the member the leader (11015 "Капитан обновления"); what a
     * member changes, only the leader may. Other kinds are refused.
     */
    private static void social(Call c) {
        int kind = c.in.b();
        int op = c.in.b();
        World.Role target = c.world.roles.get(c.in.i());
        World.Role r = c.role();
        String refusal = null;
        String done = "";
        if (kind == FRIENDS || kind == BLACKLIST) {
            List<Integer> list = kind == FRIENDS ? r.friends : r.blacklist;
            if (target == null || target == r) {
                refusal = "Нет такого игрока.";
            } else if (op == 2) {
                list.remove(Integer.valueOf(target.id));
                if (kind == FRIENDS) {
                    target.friends.remove(Integer.valueOf(r.id));
                }
                done = target.name + (kind == FRIENDS ? " больше не в друзьях." : " убран из чёрного списка.");
            } else if (list.contains(target.id)) {
                refusal = kind == FRIENDS ? "Уже в друзьях." : "Уже в чёрном списке.";
            } else if (kind == BLACKLIST) {
                r.blacklist.add(target.id);
                r.friends.remove(Integer.valueOf(target.id));
                target.friends.remove(Integer.valueOf(r.id));
                done = target.name + " в чёрном списке.";
            } else if (target.blacklist.contains(r.id)) {
                refusal = target.name + " не принимает ваши приглашения.";
            } else if (!invite(c, FRIEND, target, 0, r.name + " хочет добавить вас в друзья.")) {
                refusal = "Игрок не в игре.";
            } else {
                done = "Запрос дружбы отправлен: " + target.name + ".";
            }
        } else if (kind == PARTY) {
            World.Team t = c.world.teams.get(r.team);
            boolean leads = t != null && t.leader == r.id;
            boolean member = t != null && target != null && target != r && target.team == t.id;
            if (op == 1 && t == null) {
                newTeam(c, r);
                done = "Отряд создан.";
            } else if (op == 1) {
                if (!leads) {
                    refusal = "Распустить отряд может только лидер.";
                } else {
                    for (int id : new ArrayList<>(t.members)) {
                        leaveTeam(c, c.world.roles.get(id));
                    }
                    done = "Отряд распущен.";
                }
            } else if (op == 2) {
                if (t == null) {
                    refusal = "Вы не в отряде.";
                } else {
                    leaveTeam(c, r);
                    done = "Вы покинули отряд.";
                }
            } else if ((op == 3 && member || op == 4) && !leads) {
                refusal = "Это может только лидер отряда.";
            } else if (op == 3 && member) {
                leaveTeam(c, target);
                done = target.name + " исключён из отряда.";
            } else if (op == 3) {
                if (target == null || target == r) {
                    refusal = "Нет такого игрока.";
                } else if (t != null && !leads) {
                    refusal = "Звать в отряд может только лидер.";
                } else if (c.server.sessionOf(target.id) == null) {
                    refusal = "Игрок не в игре.";
                } else {
                    t = t == null ? newTeam(c, r) : t;
                    invite(c, TEAM, target, t.id, r.name + " зовёт вас в отряд.");
                    done = "Приглашение отправлено: " + target.name + ".";
                }
            } else if (op == 4) {
                if (!member) {
                    refusal = "Этот игрок не в вашем отряде.";
                } else {
                    t.leader = target.id;
                    pushParty(c, t);
                    done = target.name + " теперь лидер отряда.";
                }
            }
        }
        if (refusal == null && done.isEmpty()) {
            refusal = "Это действие недоступно.";
        }
        if (refusal != null) {
            c.fail(-1, refusal);
            return;
        }
        c.out.b(0).str(done);
    }

    /** A team led by the role, its only member; PARTY pushed. */
    private static World.Team newTeam(Call c, World.Role r) {
        World.Team t = new World.Team();
        t.id = c.world.newId();
        t.leader = r.id;
        t.members.add(r.id);
        c.world.teams.put(t.id, t);
        r.team = t.id;
        pushParty(c, t);
        return t;
    }

    /**
     * 22306 PLAYERS: b mode (the tab of the friends page: 2 friends, 3 blacklist, 4 master and
     * apprentice), b pageSize, s page (from 1) -> s total, b n, n x R8.
     */
    private static void players(Call c) {
        int mode = c.in.b();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        World.Role r = c.role();
        List<Integer> ids = mode == 2 ? r.friends : mode == 3 ? r.blacklist : new ArrayList<>();
        List<World.Role> rows = new ArrayList<>();
        for (int id : ids) {
            World.Role f = c.world.roles.get(id);
            if (f != null) {
                rows.add(f);
            }
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        List<World.Role> shown = rows.subList(from, Math.min(rows.size(), from + size));
        c.out.s(rows.size()).b(shown.size());
        for (World.Role f : shown) {
            Records.role(c.out, f, f.state);
        }
    }

    static void leaveTeam(Call c, World.Role r) {
        World.Team t = c.world.teams.get(r.team);
        r.team = 0;
        if (t == null) {
            return;
        }
        t.members.remove(Integer.valueOf(r.id));
        GameServer.Session own = c.server.sessionOf(r.id);
        if (own != null) {
            c.server.push(own, Pushes.PARTY, new Wire.Out().b(0).b(t.type));
        }
        if (t.members.size() <= 1) {
            for (int id : t.members) {
                World.Role last = c.world.roles.get(id);
                if (last != null) {
                    last.team = 0;
                }
                GameServer.Session s = c.server.sessionOf(id);
                if (s != null) {
                    c.server.push(s, Pushes.PARTY, new Wire.Out().b(0).b(t.type));
                }
            }
            c.world.teams.remove(t.id);
            return;
        }
        if (t.leader == r.id) {
            t.leader = t.members.get(0);
        }
        pushParty(c, t);
    }

    /** PARTY (21014) to every member of the team in the world. */
    static void pushParty(Call c, World.Team t) {
        for (int id : t.members) {
            GameServer.Session s = c.server.sessionOf(id);
            if (s != null) {
                c.server.push(s, Pushes.PARTY, Pushes.party(c.world, t));
            }
        }
    }

    /**
     * 20607 GUILD_INFO (this stand-in's layout): -> b status ERR, i id, S name, S leader, b n, n x (i
     * id, S name, b level, B online).
     */
    private static void guildInfo(Call c) {
        World.Guild g = c.world.guilds.get(c.role().guild);
        if (g == null) {
            c.fail(-1, "Вы не в гильдии.");
            return;
        }
        World.Role leader = c.world.roles.get(g.leader);
        c.out.b(0).i(g.id).str(g.name).str(leader == null ? "" : leader.name).b(g.members.size());
        for (int id : g.members) {
            World.Role m = c.world.roles.get(id);
            String name = m == null ? "" : m.name;
            c.out.i(id).str(name).b(m == null ? 0 : m.level()).bool(c.server.sessionOf(id) != null);
        }
    }

    /**
     * 20602 CHAT (NetClient.createChatRequest): b channel (the client's StringTable.factionNames:
     * 0 world, 1 region = the map, 2 nation = everyone, 3 team, 4 whisper to targetId, 5 allies =
     * the guild), i targetId (-1 none), S text -> empty; the listeners of the channel (and the
     * sender) get a CHAT push (21017: b channel, i fromId, S fromName, S text).
     */
    private static void chat(Call c) {
        int channel = c.in.b();
        int targetId = c.in.i();
        String text = c.in.str();
        World.Role r = c.role();
        if (text.trim().isEmpty()) {
            return;
        }
        for (World.Role other : c.server.rolesInWorld()) {
            boolean hears = channel == 0 || channel == 2 || other == r
                || channel == 1 && other.map == r.map
                || channel == 3 && r.team != 0 && other.team == r.team
                || channel == 4 && other.id == targetId
                || channel == 5 && r.guild != 0 && other.guild == r.guild;
            GameServer.Session s = c.server.sessionOf(other.id);
            if (hears && s != null) {
                c.server.push(s, CHAT, new Wire.Out().b(channel).i(r.id).str(r.name).str(text));
            }
        }
    }
}
