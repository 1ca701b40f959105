// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.2, photo albums and identity verification, as Photo and IdentityVerification read
 * the replies. Requests 7, 8, 9, 20100, 20101, 20102 and 20103 come over /photo (the request frame
 * in the URL, the image in the body); the others over /game. Album actions name the album's owner
 * (a role id); 20101's entries and 20102/20105 name photos.
 */
final class PhotoCommands {
    private PhotoCommands() {
    }

    static void register(GameServer s) {
        s.on(7, Need.ROLE, c -> submitDocument(c, false));
        s.on(8, Need.ROLE, c -> submitDocument(c, true));
        s.on(9, Need.ROLE, PhotoCommands::documentState);
        s.on(20100, Need.ROLE, PhotoCommands::upload);
        s.on(20101, Need.ROLE, PhotoCommands::list);
        s.on(20102, Need.ROLE, PhotoCommands::fetch);
        s.on(20103, Need.ROLE, PhotoCommands::comments);
        s.on(20104, Need.ROLE, PhotoCommands::counters);
        s.on(20105, Need.ROLE, PhotoCommands::delete);
        s.on(20106, Need.ROLE, PhotoCommands::search);
        s.on(20107, Need.ROLE, PhotoCommands::greet);
        s.on(20108, Need.ROLE, PhotoCommands::addComment);
        s.on(20109, Need.ROLE, PhotoCommands::vote);
        s.on(11068, Need.ROLE, PhotoCommands::mark);
        s.on(11069, Need.ROLE, PhotoCommands::unmark);
        s.on(11052, Need.ROLE, PhotoCommands::deleteComment);
    }

    private static String checkDocument(Call c, String number, int length) {
        if (number.trim().isEmpty()) {
            return "Введите номер документа.";
        }
        if (c.body == null || c.body.length == 0 || c.body.length != length) {
            return "Снимок документа не получен.";
        }
        return null;
    }

    /**
     * 7 ID_SUBMIT: b docType, S idNumber, S expiry, b fileExt, i imageLength, i uploadParam, B
     * verified; body = image -> b status ERR (0 = accepted, waiting for review).
     * 8 ID_SUBMIT_FOREIGN: the same up to imageLength, for a foreign document.
     */
    private static void submitDocument(Call c, boolean foreign) {
        c.in.b();
        String number = c.in.str();
        c.in.str();
        c.in.b();
        int length = c.in.i();
        String no = checkDocument(c, number, length);
        if (no != null) {
            c.fail(-1, no);
            return;
        }
        World.Account a = c.session.account;
        a.idState = 1;
        a.idNumber = number;
        a.foreignId = foreign;
        c.out.b(0);
    }

    /** 9 ID_STATE: body "01" -> S message. */
    private static void documentState(Call c) {
        World.Account a = c.session.account;
        String[] states = {"Документ не подан.", "Документ " + a.idNumber + " ждёт проверки.", "Документ " + a.idNumber + " проверен."};
        c.out.str(states[Math.max(0, Math.min(2, a.idState))]);
    }

    /** 20100 PHOTO_UPLOAD: b kind, i size; body = image -> b code ERR; the photo joins the role's album. */
    private static void upload(Call c) {
        int kind = c.in.b();
        int size = c.in.i();
        if (c.body == null || c.body.length == 0 || c.body.length != size) {
            c.fail(-1, "Снимок не получен.");
            return;
        }
        World.Photo p = new World.Photo();
        p.id = c.world.newId();
        p.owner = c.role().id;
        p.kind = kind;
        p.image = c.body.clone();
        c.world.photos.put(p.id, p);
        c.out.b(0);
    }

    /**
     * 20101 PHOTO_LIST: i ownerId, B own -> b n, n x (i photoId, b errorCode 0, S author), B
     * hasImage, [bytes image of the first]. own: the photos of the role ownerId; else the photos of
     * the other roles (recommended).
     */
    private static void list(Call c) {
        int owner = c.in.i();
        boolean own = c.in.bool();
        List<World.Photo> photos = new ArrayList<>();
        for (World.Photo p : c.world.photos.values()) {
            if (own ? p.owner == owner : p.owner != c.role().id) {
                photos.add(p);
            }
        }
        c.out.b(photos.size());
        for (World.Photo p : photos) {
            World.Role author = c.world.roles.get(p.owner);
            c.out.i(p.id).b(0).str(author == null ? "" : author.name);
        }
        if (!photos.isEmpty()) {
            c.out.bool(true).bytes(photos.get(0).image);
        }
    }

    /** 20102 PHOTO_FETCH: i photoId -> b code ERR, bytes image. */
    private static void fetch(Call c) {
        World.Photo p = c.world.photos.get(c.in.i());
        if (p == null) {
            c.fail(-1, "Фотография удалена.");
            return;
        }
        c.out.b(0).bytes(p.image);
    }

    /**
     * 20103 ALBUM_COMMENTS: i ownerId, i pageSize, i page (from 1) -> i total ERR (< 0: S msg), s n, n
     * x (S author, S text, S key, B marked, i id).
     */
    private static void comments(Call c) {
        World.Role owner = c.world.roles.get(c.in.i());
        int size = Math.max(1, c.in.i());
        int page = Math.max(1, c.in.i());
        if (owner == null) {
            c.out.i(-1).str("Нет такого альбома.");
            return;
        }
        List<World.Comment> all = owner.albumComments;
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        c.out.i(all.size()).s(to - from);
        for (World.Comment k : all.subList(from, to)) {
            c.out.str(k.author).str(k.text).str("c" + k.id).bool(k.marked).i(k.id);
        }
    }

    /** 20104 ALBUM_COUNTERS: i ownerId -> s likes, s dislikes, s greetings, s comments. */
    private static void counters(Call c) {
        World.Role owner = c.world.roles.get(c.in.i());
        if (owner == null) {
            c.out.s(0).s(0).s(0).s(0);
            return;
        }
        c.out.s(owner.likes).s(owner.dislikes).s(owner.greetings).s(owner.albumComments.size());
    }

    /** 20105 PHOTO_DELETE: i photoId -> empty; only the owner's own photos. */
    private static void delete(Call c) {
        World.Photo p = c.world.photos.get(c.in.i());
        if (p != null && p.owner == c.role().id) {
            c.world.photos.remove(p.id);
        }
    }

    /**
     * 20106 PHOTO_SEARCH: i mode (0 popular: most liked first, 3 current: players in the game, 4
     * latest: newest photo first), S key (a name part or a role id, empty: any), i pageSize, i page,
     * b filter (the album menu's choice: 1 men, 2 women, 3 recommended: with photos, -1 all) -> b
     * code ERR (0 = nothing found), s n, n x (i id, S name, b effectMask (1 = has photos), [mask &
     * 3: b tier = photo count]).
     */
    private static void search(Call c) {
        int mode = c.in.i();
        String key = c.in.str().trim();
        int size = Math.max(1, c.in.i());
        int page = Math.max(1, c.in.i());
        int filter = c.in.b();
        List<World.Role> found = new ArrayList<>();
        for (World.Role r : c.world.roles.values()) {
            boolean named = r.name.contains(key) || key.equals(String.valueOf(r.id));
            boolean kept = filter == 1 ? r.sex == 0 : filter == 2 ? r.sex == 1 : filter != 3 || photoCount(c, r) > 0;
            if (named && kept && (mode != 3 || c.server.sessionOf(r.id) != null)) {
                found.add(r);
            }
        }
        if (mode == 0) {
            found.sort((a, b) -> b.likes - a.likes);
        } else if (mode == 4) {
            found.sort((a, b) -> Integer.compare(latestPhoto(c, b), latestPhoto(c, a)));
        }
        int from = Math.min(found.size(), (page - 1) * size);
        List<World.Role> shown = found.subList(from, Math.min(found.size(), from + size));
        c.out.b(found.isEmpty() ? 0 : 1).s(shown.size());
        for (World.Role r : shown) {
            int photos = photoCount(c, r);
            int mask = photos > 0 ? 1 : 0;
            c.out.i(r.id).str(r.name).b(mask);
            if ((mask & 3) != 0) {
                c.out.b(photos);
            }
        }
    }

    /** The id of the role's newest photo, 0 without photos. */
    private static int latestPhoto(Call c, World.Role r) {
        int latest = 0;
        for (World.Photo p : c.world.photos.values()) {
            if (p.owner == r.id) {
                latest = Math.max(latest, p.id);
            }
        }
        return latest;
    }

    private static int photoCount(Call c, World.Role r) {
        int n = 0;
        for (World.Photo p : c.world.photos.values()) {
            if (p.owner == r.id) {
                n++;
            }
        }
        return n;
    }

    /** 20107 ALBUM_GREET: i ownerId, B flag -> empty; the owner is greeted (and told, when in the world). */
    private static void greet(Call c) {
        World.Role owner = c.world.roles.get(c.in.i());
        boolean flag = c.in.bool();
        if (owner == null || !flag) {
            return;
        }
        owner.greetings++;
        GameServer.Session s = c.server.sessionOf(owner.id);
        if (s != null) {
            c.server.push(s, Pushes.NOTICE, Pushes.notice("Альбом", c.role().name + " приветствует вас."));
        }
    }

    /** 20108 ALBUM_COMMENT: i ownerId, S text -> empty. */
    private static void addComment(Call c) {
        World.Role owner = c.world.roles.get(c.in.i());
        String text = c.in.str();
        if (owner == null || text.trim().isEmpty()) {
            return;
        }
        World.Comment k = new World.Comment();
        k.id = c.world.newId();
        k.author = c.role().name;
        k.text = text;
        owner.albumComments.add(0, k);
    }

    /** 20109 ALBUM_VOTE: i ownerId, b vote (1 like, 2 dislike) -> empty frame. */
    private static void vote(Call c) {
        World.Role owner = c.world.roles.get(c.in.i());
        int vote = c.in.b();
        if (owner == null) {
            return;
        }
        if (vote == 1) {
            owner.likes++;
        } else if (vote == 2) {
            owner.dislikes++;
        }
    }

    private static World.Comment ownComment(Call c, int id) {
        for (World.Comment k : c.role().albumComments) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    /** 11068 COMMENT_MARK: i commentId -> empty (comments of the own album). */
    private static void mark(Call c) {
        World.Comment k = ownComment(c, c.in.i());
        if (k != null) {
            k.marked = true;
        }
    }

    /** 11069 COMMENT_UNMARK: i commentId -> empty. */
    private static void unmark(Call c) {
        World.Comment k = ownComment(c, c.in.i());
        if (k != null) {
            k.marked = false;
        }
    }

    /** 11052 COMMENT_DELETE: S key -> empty (comments of the own album). */
    private static void deleteComment(Call c) {
        String key = c.in.str();
        c.role().albumComments.removeIf(k -> key.equals("c" + k.id));
    }
}
