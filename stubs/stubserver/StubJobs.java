/*
 * Stands in for the app's server: its in-memory state (members, photos and their image bytes,
 * tags, likes, replies, follows, saved feeds, notifications, brand/style/category names) and the
 * 36 jobs of API.md, each computed from that state and the request. The start-up notice comes
 * from stubs/notice.properties (board_no=..., image=<file in stubs/ or none>); no file = no notice.
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

class StubJobs {

	static class Member {
		int no;
		String deviceId = "", nick = "", userText = "", blog = "", notiReply = "A", notiLike = "A", followYn = "Y", picture;
		long seen;
		/** access type -> { account, token, secret } */
		final Map<String, String[]> auth = new HashMap<String, String[]>();
		/** followed mem_no -> time, in order of following */
		final Map<Integer, Long> following = new LinkedHashMap<Integer, Long>();
	}

	static class Photo {
		int no, mem;
		String img, caption, country, province, city;
		long reg;
		final List<String[]> tags = new ArrayList<String[]>(); // comment, style, item (category), brand, x, y, price
		final Map<Integer, Long> likes = new LinkedHashMap<Integer, Long>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static class Comment {
		int no, photo, mem, parent; // parent 0 = a comment, else the comment it replies to
		String text;
		long reg;
	}

	static class Feed {
		int no, mem;
		String type, brand = "", style = "", category = "", keyword = "";
	}

	static class Noti {
		int no, to, actor;
		String type, key1, key2, msg, sendDt = "";
		long reg;
		boolean sent;
	}

	static class Img {
		byte[] jpeg;
		int w, h;
		final Map<String, byte[]> sized = new HashMap<String, byte[]>();
	}

	private static final int TAG_STYLE = 1, TAG_ITEM = 2, TAG_BRAND = 3;
	private static final String[] SNS = { "FA", "facebook_connect_yn", "TW", "twitter_connect_yn", "TM", "tumblr_connect_yn" };

	private final String base;
	private final TreeMap<Integer, Member> members = new TreeMap<Integer, Member>();
	private final TreeMap<Integer, Photo> photos = new TreeMap<Integer, Photo>();
	private final List<Feed> feeds = new ArrayList<Feed>();
	private final List<Noti> notis = new ArrayList<Noti>();
	private final Map<String, Img> images = new HashMap<String, Img>();
	/** brand / style / category: lower-case name -> { no, name } */
	private final Map<String, String[]> brands = new LinkedHashMap<String, String[]>(), styles = new LinkedHashMap<String, String[]>(),
			categories = new LinkedHashMap<String, String[]>();
	private int seq;
	private Set<Integer> best;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

	StubJobs(String base) {
		this.base = base;
	}

	/** The reply of a job, or null for an unknown job. */
	synchronized Reply run(String job, Req q) {
		Reply r = new Reply();
		best = null;
		try {
			switch (job) {
			case "notice": notice(r); break;
			case "memberAuth": memberAuth(q, r); break;
			case "insertAuthInfo": insertAuthInfo(q); break;
			case "userInfo": userInfo(member(q.get("mem_no")), r); break;
			case "userInfoUpdate": userInfoUpdate(q); break;
			case "userInfoPictureUpdate": member(q.get("mem_no")).picture = store(q.f.get("fileData")); break;
			case "nicknameOverlapCheck": r.put("isNickNameFlag", nickOwner(q.get("nick_name")) != null ? "Y" : "N"); break;
			case "nicknameUpdate": nicknameUpdate(q); break;
			case "getMemInfo": getMemInfo(q, r); break;
			case "addFriendFollow": follow(q, true); break;
			case "deleteFriendFollow": follow(q, false); break;
			case "searchFriend": searchFriend(q, r); break;
			case "styleFeedList": list(r, feedRows(q.get("mem_no")), q.get("limit")); break;
			case "getUserFeedsList": list(r, feedRows(q.get("mem_no")), ""); break;
			case "delFeeds": delFeeds(q); break;
			case "photoList": photoList(q, r); break;
			case "getFeedsList": getFeedsList(q, r); break;
			case "getPhotoWall": getPhotoWall(q, r); break;
			case "selectMemBest": selectMemBest(r); break;
			case "getPhotoDetail": getPhotoDetail(q, r); break;
			case "getPhotoTagList": getPhotoTagList(q, r); break;
			case "getReplyList": getReplyList(q, r); break;
			case "getPhotoInputReply": inputReply(q); break;
			case "deletePhotoReply": deleteReply(q); break;
			case "setPhotoLikes": setPhotoLikes(q, r); break;
			case "getPhotoLikesList": getPhotoLikesList(q, r); break;
			case "sendSns": sendSns(q, r); break;
			case "photoDelete": photoDelete(q); break;
			case "registPhoto": registPhoto(q, r); break;
			case "searchBrend": searchNames(brands, TAG_BRAND, q.get("search_text"), "brend_meta_no", "brend_meta_name", q, r); break;
			case "searchStyle": searchNames(styles, TAG_STYLE, q.get("search_text"), "style_meta_no", "style_meta_name", q, r); break;
			case "categoryList": searchNames(categories, TAG_ITEM, q.get("name"), "category_cd", "category_name", q, r); break;
			case "getHotTags": getHotTags(r); break;
			case "notiList": notiList(q, r); break;
			case "inviteFriend": inviteFriend(q, r); break;
			case "sendInvite": sendInvite(q); break;
			default: return null;
			}
		} catch (Fail e) {
			r = new Reply();
			r.flag = "registPhoto".equals(job) ? "N" : "Y";
			r.errorCode = e.code;
			r.errorDesc = e.getMessage();
		}
		return r;
	}

	// ---------------------------------------------------------------- members

	private void notice(Reply r) {
		File dir = new File("stubs");
		File file = new File(dir, "notice.properties");
		Properties p = new Properties();
		if (file.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				p.load(in);
			} catch (IOException e) {
				throw new Fail("NOTICE", "The notice could not be read.");
			}
		}
		String board = p.getProperty("board_no", "").trim(), image = p.getProperty("image", "none").trim();
		if (board.isEmpty())
			return;
		String url = "";
		if (!image.isEmpty() && !"none".equals(image)) {
			File f = new File(dir, image);
			String id = "notice" + board + "t" + f.lastModified();
			if (!images.containsKey(id)) {
				Img img = new Img();
				try {
					img.jpeg = Files.readAllBytes(f.toPath());
				} catch (IOException e) {
					throw new Fail("NOTICE", "The notice image could not be read.");
				}
				images.put(id, img);
			}
			url = url(id, "A");
		}
		r.put("board_no", board).put("image_url", url);
	}

	private void memberAuth(Req q, Reply r) {
		String type = q.get("access_type"), account = SignInStandIn.accountOf(type, q.get("param1"));
		if (account == null)
			throw new Fail("AUTH", "The sign-in could not be confirmed.");
		Member m = null, device = null;
		for (Member x : members.values()) {
			String[] a = x.auth.get(type);
			if (a != null && a[0].equals(account))
				m = x;
			if (!q.get("device_id").isEmpty() && q.get("device_id").equals(x.deviceId) && (device == null || x.seen > device.seen))
				device = x;
		}
		// Not known yet: link it to this device's member (Settings), unless that member has another account of this type.
		if (m == null && device != null && !device.auth.containsKey(type))
			m = device;
		if (m == null) {
			m = new Member();
			m.no = ++seq;
			members.put(m.no, m);
		}
		m.auth.put(type, new String[] { account, q.get("param1"), q.get("param2") });
		m.deviceId = q.get("device_id");
		m.seen = System.currentTimeMillis();
		r.put("mem_no", m.no).put("firstYn", m.nick.isEmpty() ? "Y" : "N");
	}

	private void insertAuthInfo(Req q) {
		Member m = member(q.get("mem_no"));
		String type = q.get("access_type").isEmpty() ? "TM" : q.get("access_type");
		String account = SignInStandIn.accountOf(type, q.get("param1"));
		if (account == null)
			throw new Fail("AUTH", "The sign-in could not be confirmed.");
		m.auth.put(type, new String[] { account, q.get("param1"), q.get("param2") });
	}

	private void userInfo(Member m, Reply r) {
		r.put("mem_img_url", picture(m)).put("grade", grade(m)).put("nick_name", m.nick).put("user_text", m.userText).put("blog", m.blog);
		for (int i = 0; i < SNS.length; i += 2)
			r.put(SNS[i + 1], yn(m.auth.containsKey(SNS[i])));
		r.put("noti_reply_cd", m.notiReply).put("noti_like_cd", m.notiLike).put("follow_yn", m.followYn);
	}

	private void userInfoUpdate(Req q) {
		Member m = member(q.get("mem_no"));
		if (q.p.containsKey("user_text"))
			m.userText = q.get("user_text");
		if (q.p.containsKey("blog"))
			m.blog = "NA".equals(q.get("blog")) ? "" : q.get("blog");
		if (q.get("noti_reply_cd").matches("[AFN]"))
			m.notiReply = q.get("noti_reply_cd");
		if (q.get("noti_like_cd").matches("[AFN]"))
			m.notiLike = q.get("noti_like_cd");
		if (q.get("follow_yn").matches("[YN]"))
			m.followYn = q.get("follow_yn");
	}

	private Member nickOwner(String nick) {
		for (Member x : members.values())
			if (!nick.isEmpty() && x.nick.equalsIgnoreCase(nick))
				return x;
		return null;
	}

	private void nicknameUpdate(Req q) {
		Member m = member(q.get("mem_no"));
		String nick = q.get("nick_name");
		// The rule of the nickname screen: 1 to 20 Hangul syllables, ASCII letters and digits.
		if (!nick.matches("[\uac00-\ud7a3a-zA-Z0-9]{1,20}"))
			throw new Fail("NICKNAME", "Use 1 to 20 letters or digits.");
		Member owner = nickOwner(nick);
		if (owner != null && owner != m)
			throw new Fail("NICKNAME", "This nickname is already taken.");
		m.nick = nick;
	}

	private void getMemInfo(Req q, Reply r) {
		Member m = member(q.get("mem_no")), viewer = optMember(q.get("session_mem_no"));
		int followers = 0;
		for (Member x : members.values())
			if (x.following.containsKey(m.no))
				followers++;
		r.put("nick_name", m.nick).put("mem_img_url", picture(m));
		for (int i = 0; i < SNS.length; i += 2)
			r.put(SNS[i + 1], yn(m.auth.containsKey(SNS[i])));
		r.put("email_connect_yn", "N").put("user_text", m.userText).put("follow_cnt", m.following.size()).put("follower_cnt", followers)
				.put("follow_yn", yn(viewer != null && viewer.following.containsKey(m.no))).put("noti_reply_cd", m.notiReply)
				.put("noti_like_cd", m.notiLike).put("blog", m.blog).put("grade", grade(m));
	}

	private void follow(Req q, boolean add) {
		Member m = member(q.get("mem_no")), friend = member(q.get("friend_mem_no"));
		if (!add) {
			m.following.remove(friend.no);
		} else if (!m.following.containsKey(friend.no)) {
			m.following.put(friend.no, System.currentTimeMillis());
			if ("Y".equals(friend.followYn))
				notify(friend, m, "F", String.valueOf(m.no), q.get("photo_no"), " started following you.");
		}
	}

	private void searchFriend(Req q, Reply r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Member m = optMember(q.get("mem_no")), viewer = optMember(q.get("session_mem_no"));
		if (viewer == null)
			viewer = m;
		String type = q.get("search_type"), nick = q.get("nick_name").toLowerCase();
		if ("FOLLOWING".equals(type) && m != null) {
			List<Integer> list = new ArrayList<Integer>(m.following.keySet());
			Collections.reverse(list);
			for (int no : list)
				rows.add(memberRow(members.get(no), viewer));
		} else if ("FOLLOWER".equals(type) && m != null) {
			List<Member> list = new ArrayList<Member>();
			for (Member x : members.values())
				if (x.following.containsKey(m.no))
					list.add(x);
			list.sort(Comparator.comparingLong((Member x) -> -x.following.get(m.no)));
			for (Member x : list)
				rows.add(memberRow(x, viewer));
		} else if (!"FOLLOWING".equals(type) && !"FOLLOWER".equals(type)) {
			List<Member> list = new ArrayList<Member>();
			for (Member x : members.values())
				if (!x.nick.isEmpty() && x.nick.toLowerCase().contains(nick))
					list.add(x);
			list.sort(Comparator.comparing((Member x) -> x.nick.toLowerCase()));
			for (Member x : list)
				rows.add(memberRow(x, viewer));
		}
		list(r, rows, q.get("limit"));
	}

	private void selectMemBest(Reply r) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // back to Monday
		long start = c.getTimeInMillis();
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		r.put("startDay", day.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 6);
		r.put("endDay", day.format(c.getTime()));
		// Score of the week: likes received on any photo, then photos uploaded.
		Map<Integer, long[]> score = new HashMap<Integer, long[]>();
		for (Photo p : photos.values()) {
			long[] s = score.computeIfAbsent(p.mem, k -> new long[2]);
			for (long t : p.likes.values())
				if (t >= start)
					s[0]++;
			if (p.reg >= start)
				s[1]++;
		}
		List<Member> list = new ArrayList<Member>();
		for (Map.Entry<Integer, long[]> e : score.entrySet())
			if (e.getValue()[0] + e.getValue()[1] > 0)
				list.add(members.get(e.getKey()));
		list.sort(Comparator.comparingLong((Member x) -> -score.get(x.no)[0]).thenComparingLong(x -> -score.get(x.no)[1]));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Member x : list.subList(0, Math.min(10, list.size())))
			rows.add(memberRow(x, null));
		r.entries = rows;
	}

	private void notiList(Req q, Reply r) {
		Member m = optMember(q.get("mem_no"));
		String yn = q.get("send_yn");
		List<Noti> list = new ArrayList<Noti>();
		for (int i = notis.size() - 1; i >= 0; i--) {
			Noti n = notis.get(i);
			if (m != null && n.to == m.no && ("A".equals(yn) || yn(n.sent).equals(yn)))
				list.add(n);
		}
		List<Noti> page = page(list, q.get("limit"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Noti n : page) {
			Member a = members.get(n.actor);
			rows.add(row("noti_no", n.no, "noti_type", n.type, "mem_no", n.actor, "nick_name", name(a), "mem_image_url", picture(a), "msg", n.msg,
					"key1", n.key1, "key2", n.key2, "send_dt", n.sendDt, "send_yn", yn(n.sent), "gap", gap(n.reg), "reg_dt", date(n.reg)));
		}
		// The notification screen (all) has shown them: they count as read from now on.
		if ("A".equals(yn))
			for (Noti n : page)
				if (!n.sent) {
					n.sent = true;
					n.sendDt = date(System.currentTimeMillis());
				}
		r.put("total_cnt", list.size());
		r.entries = rows;
	}

	private void notify(Member to, Member actor, String type, String key1, String key2, String text) {
		if (to == actor)
			return;
		Noti n = new Noti();
		n.no = ++seq;
		n.to = to.no;
		n.actor = actor.no;
		n.type = type;
		n.key1 = key1;
		n.key2 = key2;
		n.msg = name(actor) + text;
		n.reg = System.currentTimeMillis();
		notis.add(n);
	}

	/** A = from everyone, F = from members the receiver follows, N = none. */
	private static boolean wants(String setting, Member to, Member actor) {
		return "A".equals(setting) || "F".equals(setting) && to.following.containsKey(actor.no);
	}

	private void inviteFriend(Req q, Reply r) {
		Member m = member(q.get("mem_no"));
		Map<String, Map<String, String>> rows = new LinkedHashMap<String, Map<String, String>>();
		for (Map.Entry<String, String[]> e : m.auth.entrySet())
			for (String friend : SignInStandIn.friendsOf(e.getValue()[0])) {
				Member x = null;
				for (Member y : members.values()) {
					String[] a = y.auth.get(e.getKey());
					if (a != null && a[0].equals(friend))
						x = y;
				}
				if (x != m && !rows.containsKey(friend))
					rows.put(friend, row("mem_no", x == null ? "" : x.no, "nick_name", x == null || x.nick.isEmpty() ? SignInStandIn.nameOf(friend) : x.nick,
							"sns_key", friend, "mem_yn", yn(x != null), "mem_image_url", picture(x), "access_type", e.getKey(),
							"follow_yn", yn(x != null && m.following.containsKey(x.no))));
			}
		list(r, new ArrayList<Map<String, String>>(rows.values()), "");
	}

	private void sendInvite(Req q) {
		Member m = member(q.get("mem_no"));
		String[] a = m.auth.get(q.get("access_type"));
		if (a == null)
			throw new Fail("SNS", "This service is not connected.");
		if (q.get("sns_key").isEmpty())
			throw new Fail("SNS", "No friend was chosen.");
		SignInStandIn.record(a[0], "invite", "to " + q.get("sns_key") + ": " + name(m) + " invites you to share styles.");
	}

	// ---------------------------------------------------------------- photos

	private void registPhoto(Req q, Reply r) {
		Member m = member(q.get("mem_no"));
		List<String[]> tags = new ArrayList<String[]>();
		for (String t : q.get("tag_info").split("\\|")) {
			String[] s = t.split("`", -1);
			if (t.isEmpty())
				continue;
			if (s.length < 7)
				throw new Fail("TAG", "A tag is incomplete.");
			String[] tag = new String[7];
			for (int i = 0; i < 7; i++)
				tag[i] = s[i].trim();
			tag[4] = fraction(tag[4]);
			tag[5] = fraction(tag[5]);
			tags.add(tag);
		}
		Photo p = new Photo();
		p.img = store(q.f.get("fileData"));
		p.no = ++seq;
		p.mem = m.no;
		p.caption = q.get("caption");
		p.country = q.get("country");
		p.province = q.get("province");
		p.city = q.get("cityName");
		p.reg = System.currentTimeMillis();
		p.tags.addAll(tags);
		photos.put(p.no, p);
		// The names become known to the searches; the uploader's tags and #words become saved feeds.
		for (String[] t : tags) {
			name(brands, t[TAG_BRAND]);
			name(styles, t[TAG_STYLE]);
			name(categories, t[TAG_ITEM]);
			if (!(t[TAG_BRAND] + t[TAG_STYLE] + t[TAG_ITEM]).isEmpty())
				saveFeed(m, "T", t[TAG_BRAND], t[TAG_STYLE], t[TAG_ITEM], "");
		}
		for (String word : p.caption.split("\\s+"))
			if (word.contains("#") && !word.replace("#", "").isEmpty())
				saveFeed(m, "K", "", "", "", word.replace("#", ""));
		for (int i = 0; i < SNS.length; i += 2)
			if ("Y".equals(q.get(SNS[i + 1])) && m.auth.containsKey(SNS[i]))
				SignInStandIn.record(m.auth.get(SNS[i])[0], "post", (p.caption + " " + url(p.img, "A")).trim());
		r.put("photo_no", p.no);
	}

	private void photoDelete(Req q) {
		Photo p = photo(q.get("photo_no"));
		if (p.mem != member(q.get("mem_no")).no)
			throw new Fail("OWNER", "Only the owner can delete this photo.");
		photos.remove(p.no);
		images.remove(p.img);
		notis.removeIf(n -> !"F".equals(n.type) && n.key1.equals(String.valueOf(p.no)));
	}

	private void photoList(Req q, Reply r) {
		String type = q.get("search_type");
		Member m = optMember(q.get("mem_no"));
		Feed feed = "FEED".equals(type) ? feed(q.get("feed_no")) : null;
		List<Photo> list = feed != null ? select(p -> feedMatch(feed, p)) : "FEED".equals(type) ? new ArrayList<Photo>() : listOf(type, m);
		rows(r, list, size(q, "S"), m, q.get("limit"));
		r.put("isFeedFlag", yn(feed != null));
	}

	private void getFeedsList(Req q, Reply r) {
		String type = q.get("search_type");
		Member m = optMember(q.get("mem_no"));
		List<Photo> list;
		if ("USER".equals(type) || "LIKE".equals(type) || "FOLLOW".equals(type)) {
			list = listOf(type, m);
		} else if ("FEED".equals(type) && feed(q.get("feed_no")) != null) {
			Feed f = feed(q.get("feed_no"));
			list = select(p -> feedMatch(f, p));
		} else if ("LOCATION".equals(type)) {
			String place = q.get("search_text");
			list = select(p -> place.equalsIgnoreCase(p.province) || place.equalsIgnoreCase(p.city) || place.equalsIgnoreCase(p.country));
		} else if (!"TAG".equals(type) && !q.get("search_text").isEmpty()) {
			String word = q.get("search_text").replace("#", "");
			list = select(p -> keywordMatch(p, word));
		} else {
			String brand = or(q.get("brend_name"), q.get("brend_meta_name")), style = or(q.get("style_name"), q.get("style_meta_name")),
					item = or(q.get("category_name"), q.get("category_meta_name"));
			list = select(p -> tagMatch(p, brand, style, item));
		}
		if (q.get("photo_no").isEmpty())
			rows(r, list, size(q, "S"), m, q.get("limit"));
		else
			detail(r, photo(q.get("photo_no")), list, m, size(q, "A"));
	}

	private void getPhotoWall(Req q, Reply r) {
		String type = q.get("search_type");
		Member m = optMember(q.get("mem_no"));
		rows(r, listOf("B".equals(type) || "F".equals(type) ? type : "R", m), size(q, "S"), m, q.get("limit"));
	}

	private void getPhotoDetail(Req q, Reply r) {
		Photo p = photo(q.get("photo_no"));
		Member viewer = optMember(q.get("mem_no"));
		String type = q.get("search_type");
		List<Photo> list;
		if ("B".equals(type) || "R".equals(type))
			list = listOf(type, null);
		else if ("F".equals(type) || "LIKE".equals(type) || "FOLLOW".equals(type))
			list = listOf(type, viewer);
		else
			list = listOf("O", members.get(p.mem));
		detail(r, p, list, viewer, size(q, "A"));
	}

	/** entries[0] = the photo with its neighbours in list (the owner's uploads when it is not in list). */
	private void detail(Reply r, Photo p, List<Photo> list, Member viewer, String size) {
		if (!list.contains(p))
			list = listOf("O", members.get(p.mem));
		int i = list.indexOf(p);
		Map<String, String> row = photoRow(p, size, viewer);
		row.putAll(row("cityName", p.city, "province", p.province, "country", p.country, "outerMUrl", "", "pre_photo_no",
				i > 0 ? list.get(i - 1).no : "", "post_photo_no", i + 1 < list.size() ? list.get(i + 1).no : ""));
		r.put("total_cnt", list.size());
		r.entries = new ArrayList<Map<String, String>>(List.of(row));
	}

	/** R = all, B = best (most liked first), F/FOLLOW = by members m follows, O/USER = m's uploads, LIKE = liked by m; newest first. */
	private List<Photo> listOf(String type, Member m) {
		switch (type) {
		case "B":
			List<Photo> list = select(p -> best().contains(p.no));
			list.sort(Comparator.comparingInt((Photo p) -> -p.likes.size()));
			return list;
		case "F":
		case "FOLLOW":
			return m == null ? new ArrayList<Photo>() : select(p -> m.following.containsKey(p.mem));
		case "O":
		case "USER":
			return m == null ? new ArrayList<Photo>() : select(p -> p.mem == m.no);
		case "LIKE":
			return m == null ? new ArrayList<Photo>() : select(p -> p.likes.containsKey(m.no));
		default:
			return select(p -> true);
		}
	}

	/** The photos that pass, newest first. */
	private List<Photo> select(Predicate<Photo> filter) {
		List<Photo> list = new ArrayList<Photo>();
		for (Photo p : photos.descendingMap().values())
			if (filter.test(p))
				list.add(p);
		return list;
	}

	/** Best photos: the 20 most liked among those with a like. */
	private Set<Integer> best() {
		if (best == null) {
			List<Photo> list = select(p -> !p.likes.isEmpty());
			list.sort(Comparator.comparingInt((Photo p) -> -p.likes.size()));
			best = new HashSet<Integer>();
			for (Photo p : list.subList(0, Math.min(20, list.size())))
				best.add(p.no);
		}
		return best;
	}

	private void rows(Reply r, List<Photo> list, String size, Member viewer, String limit) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Photo p : page(list, limit))
			rows.add(photoRow(p, size, viewer));
		r.put("total_cnt", list.size());
		r.entries = rows;
	}

	private Map<String, String> photoRow(Photo p, String size, Member viewer) {
		Member m = members.get(p.mem);
		int[] d = dims(images.get(p.img), size);
		return row("photo_no", p.no, "photo_id", p.img, "open_service_type", "A", "image_url", url(p.img, size), "mem_img_url", picture(m),
				"mem_image_url", picture(m), "nick_name", m.nick, "grade", grade(m), "caption", p.caption, "like_cnt", p.likes.size(),
				"reply_cnt", p.comments.size(), "claim_cnt", 0, "best_yn", yn(best().contains(p.no)), "gap", gap(p.reg), "mem_no", p.mem,
				"reg_dt", date(p.reg), "width", d[0], "height", d[1], "like_yn", yn(viewer != null && p.likes.containsKey(viewer.no)), "claim_yn", "N");
	}

	private void getPhotoTagList(Req q, Reply r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String[] t : photo(q.get("photo_no")).tags)
			rows.add(row("x_pnt", t[4], "y_pnt", t[5], "style_meta_name", t[TAG_STYLE], "category_name", t[TAG_ITEM], "brend_meta_name", t[TAG_BRAND],
					"price", t[6], "comment", t[0]));
		list(r, rows, q.get("limit"));
	}

	private void setPhotoLikes(Req q, Reply r) {
		Photo p = photo(q.get("photo_no"));
		Member m = member(q.get("mem_no")), owner = members.get(p.mem);
		if ("UL".equals(q.get("action_type"))) {
			p.likes.remove(m.no);
		} else if (!p.likes.containsKey(m.no)) {
			p.likes.put(m.no, System.currentTimeMillis());
			if (wants(owner.notiLike, owner, m))
				notify(owner, m, "L", String.valueOf(p.no), "", " likes your photo.");
		}
		r.put("like_cnt", p.likes.size());
	}

	private void getPhotoLikesList(Req q, Reply r) {
		Photo p = optPhoto(q.get("photo_no"));
		Member viewer = optMember(q.get("mem_no"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		List<Integer> likers = p == null ? new ArrayList<Integer>() : new ArrayList<Integer>(p.likes.keySet());
		Collections.reverse(likers);
		for (int no : likers)
			rows.add(memberRow(members.get(no), viewer));
		list(r, rows, q.get("limit"));
	}

	private void sendSns(Req q, Reply r) {
		Photo p = photo(q.get("photo_no"));
		Member m = member(q.get("mem_no"));
		String type = q.get("access_type"), url = url(p.img, "A"), comment = q.get("comment");
		String html = "<p>" + StubServer.escape(name(members.get(p.mem))) + "</p><p><a href=\"" + url + "\"><img src=\"" + url + "\"/></a></p><p>"
				+ StubServer.escape(p.caption) + "</p>" + (comment.isEmpty() ? "" : "<p>" + StubServer.escape(comment) + "</p>") + "<p><a href=\"" + url
				+ "\">" + url + "</a></p>";
		if (!"EM".equals(type)) {
			String[] a = m.auth.get(type);
			if (a == null)
				throw new Fail("SNS", "This service is not connected.");
			SignInStandIn.record(a[0], "post", (comment + " " + p.caption + " " + url).trim());
		}
		r.put("email_contents", html);
	}

	// ---------------------------------------------------------------- replies

	private void getReplyList(Req q, Reply r) {
		Photo p = optPhoto(q.get("photo_no"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Each comment, oldest first, followed by its replies, newest first.
		for (Comment c : p == null ? new ArrayList<Comment>() : p.comments) {
			if (c.parent != 0)
				continue;
			rows.add(commentRow(c));
			for (int i = p.comments.size() - 1; i >= 0; i--)
				if (p.comments.get(i).parent == c.no)
					rows.add(commentRow(p.comments.get(i)));
		}
		list(r, rows, q.get("limit"));
	}

	private Map<String, String> commentRow(Comment c) {
		Member m = members.get(c.mem);
		return row("reply_depth", c.parent == 0 ? 1 : 2, "reply_no", c.parent == 0 ? c.no : c.parent, "re_reply_no", c.parent == 0 ? "" : c.no,
				"mem_no", c.mem, "nick_name", m.nick, "mem_image_url", picture(m), "grade", grade(m), "reply_text", c.text, "gap", gap(c.reg),
				"reg_dt", date(c.reg));
	}

	private void inputReply(Req q) {
		Photo p = photo(q.get("photo_no"));
		Member m = member(q.get("mem_no"));
		if (q.p.getOrDefault("reply_text", "").trim().isEmpty())
			throw new Fail("REPLY", "The comment is empty.");
		Comment parent = q.get("reply_no").isEmpty() ? null : comment(q.get("reply_no"));
		if (parent != null && parent.parent != 0)
			parent = comment(String.valueOf(parent.parent));
		if (parent != null && parent.photo != p.no)
			throw new Fail("REPLY", "The comment is not on this photo.");
		Comment c = new Comment();
		c.no = ++seq;
		c.photo = p.no;
		c.mem = m.no;
		c.parent = parent == null ? 0 : parent.no;
		c.text = q.p.get("reply_text");
		c.reg = System.currentTimeMillis();
		p.comments.add(c);
		Member to = members.get(parent == null ? p.mem : parent.mem);
		if (wants(to.notiReply, to, m))
			notify(to, m, parent == null ? "R" : "RR", String.valueOf(p.no), String.valueOf(c.no),
					parent == null ? " commented on your photo." : " replied to your comment.");
	}

	private void deleteReply(Req q) {
		Member m = member(q.get("mem_no"));
		boolean whole = !q.get("reply_no").isEmpty();
		Comment c = comment(whole ? q.get("reply_no") : q.get("re_reply_no"));
		if (whole != (c.parent == 0))
			throw new Fail("REPLY", "The comment was not found.");
		if (c.mem != m.no)
			throw new Fail("OWNER", "Only the author can delete this comment.");
		photos.get(c.photo).comments.removeIf(x -> x == c || x.parent == c.no);
	}

	private Comment comment(String no) {
		for (Photo p : photos.values())
			for (Comment c : p.comments)
				if (String.valueOf(c.no).equals(no))
					return c;
		throw new Fail("REPLY", "The comment was not found.");
	}

	// ---------------------------------------------------------------- feeds, names, hot tags

	private void saveFeed(Member m, String type, String brand, String style, String category, String keyword) {
		for (Feed f : feeds)
			if (f.mem == m.no && f.type.equals(type) && f.brand.equalsIgnoreCase(brand) && f.style.equalsIgnoreCase(style)
					&& f.category.equalsIgnoreCase(category) && f.keyword.equalsIgnoreCase(keyword))
				return;
		Feed f = new Feed();
		f.no = ++seq;
		f.mem = m.no;
		f.type = type;
		f.brand = brand;
		f.style = style;
		f.category = category;
		f.keyword = keyword;
		feeds.add(f);
	}

	private Feed feed(String no) {
		for (Feed f : feeds)
			if (String.valueOf(f.no).equals(no))
				return f;
		return null;
	}

	private List<Map<String, String>> feedRows(String memNo) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Feed f : feeds)
			if (String.valueOf(f.mem).equals(memNo))
				rows.add(row("feed_no", f.no, "insert_type", f.type, "style_meta_no", metaNo(styles, f.style), "style_meta_name", f.style,
						"category_cd", metaNo(categories, f.category), "category_meta_name", f.category, "brend_meta_no", metaNo(brands, f.brand),
						"brend_meta_name", f.brand, "keyword", f.keyword, "photo_cnt", select(p -> feedMatch(f, p)).size()));
		return rows;
	}

	private void delFeeds(Req q) {
		Member m = member(q.get("mem_no"));
		Feed f = feed(q.get("feed_no"));
		if (f == null || f.mem != m.no)
			throw new Fail("FEED", "The feed was not found.");
		feeds.remove(f);
	}

	private boolean feedMatch(Feed f, Photo p) {
		return "T".equals(f.type) ? tagMatch(p, f.brand, f.style, f.category) : keywordMatch(p, f.keyword);
	}

	/** One tag of the photo carries every name given (empty = any). */
	private static boolean tagMatch(Photo p, String brand, String style, String item) {
		if ((brand + style + item).isEmpty())
			return true;
		for (String[] t : p.tags)
			if ((brand.isEmpty() || brand.equalsIgnoreCase(t[TAG_BRAND])) && (style.isEmpty() || style.equalsIgnoreCase(t[TAG_STYLE]))
					&& (item.isEmpty() || item.equalsIgnoreCase(t[TAG_ITEM])))
				return true;
		return false;
	}

	/** The word as a #word of the caption or as a tag's name. */
	private static boolean keywordMatch(Photo p, String word) {
		for (String w : p.caption.split("\\s+"))
			if (w.contains("#") && w.replace("#", "").equalsIgnoreCase(word))
				return true;
		for (String[] t : p.tags)
			if (word.equalsIgnoreCase(t[TAG_BRAND]) || word.equalsIgnoreCase(t[TAG_STYLE]) || word.equalsIgnoreCase(t[TAG_ITEM]))
				return true;
		return false;
	}

	private void name(Map<String, String[]> names, String name) {
		if (!name.isEmpty() && !names.containsKey(name.toLowerCase()))
			names.put(name.toLowerCase(), new String[] { String.valueOf(names.size() + 1), name });
	}

	private static String metaNo(Map<String, String[]> names, String name) {
		String[] n = names.get(name.toLowerCase());
		return n == null ? "" : n[0];
	}

	/** How many photos carry each name (lower case) in tag field i. */
	private Map<String, Integer> usage(int i) {
		Map<String, Integer> count = new HashMap<String, Integer>();
		for (Photo p : photos.values()) {
			Set<String> names = new HashSet<String>();
			for (String[] t : p.tags)
				names.add(t[i].toLowerCase());
			for (String n : names)
				count.merge(n, 1, Integer::sum);
		}
		return count;
	}

	private void searchNames(Map<String, String[]> names, int i, String text, String noKey, String nameKey, Req q, Reply r) {
		Map<String, Integer> use = usage(i);
		List<String[]> list = new ArrayList<String[]>();
		for (String[] n : names.values())
			if (n[1].toLowerCase().contains(text.toLowerCase()))
				list.add(n);
		list.sort(Comparator.comparingInt((String[] n) -> -use.getOrDefault(n[1].toLowerCase(), 0)).thenComparing(n -> n[1].toLowerCase()));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String[] n : list)
			rows.add(row(noKey, n[0], nameKey, n[1]));
		list(r, rows, q.get("limit"));
	}

	/** The 10 most used brands, styles, categories, members (by likes received) and places, each with its newest photo. */
	private void getHotTags(Reply r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] types = { "B", "S", "C" };
		int[] fields = { TAG_BRAND, TAG_STYLE, TAG_ITEM };
		for (int k = 0; k < 3; k++) {
			int i = fields[k];
			Map<String, Integer> use = usage(i);
			use.remove("");
			for (String n : top(use)) {
				Photo p = select(x -> tagMatch(x, i == TAG_BRAND ? n : "", i == TAG_STYLE ? n : "", i == TAG_ITEM ? n : "")).get(0);
				String shown = n;
				for (String[] t : p.tags)
					if (t[i].equalsIgnoreCase(n))
						shown = t[i];
				rows.add(hotRow(types[k], shown, p, p.mem));
			}
		}
		Map<String, Integer> likes = new HashMap<String, Integer>();
		for (Photo p : photos.values())
			if (!members.get(p.mem).nick.isEmpty())
				likes.merge(String.valueOf(p.mem), p.likes.size(), Integer::sum);
		for (String no : top(likes))
			rows.add(hotRow("N", members.get(Integer.valueOf(no)).nick, listOf("O", members.get(Integer.valueOf(no))).get(0), Integer.valueOf(no)));
		Map<String, Integer> places = new HashMap<String, Integer>();
		for (Photo p : photos.values())
			if (!or(p.province, p.city).isEmpty())
				places.merge(or(p.province, p.city), 1, Integer::sum);
		for (String place : top(places))
			rows.add(hotRow("L", place, select(p -> place.equals(or(p.province, p.city))).get(0), -1));
		r.entries = rows;
	}

	private Map<String, String> hotRow(String type, String keyword, Photo p, int memNo) {
		return row("type", type, "keyword", keyword, "image_url", url(p.img, "S"), "photo_no", p.no, "mem_no", memNo < 0 ? p.mem : memNo);
	}

	private static List<String> top(Map<String, Integer> count) {
		List<String> keys = new ArrayList<String>(count.keySet());
		keys.sort(Comparator.comparingInt((String k) -> -count.get(k)).thenComparing(k -> k));
		return keys.subList(0, Math.min(10, keys.size()));
	}

	// ---------------------------------------------------------------- images

	/** Stores JPEG bytes as a new image; its id is new, so its URLs are new. */
	private String store(byte[] jpeg) {
		if (jpeg == null || jpeg.length == 0)
			throw new Fail("IMAGE", "No picture was received.");
		Img img = new Img();
		BufferedImage b = null;
		try {
			b = ImageIO.read(new ByteArrayInputStream(jpeg));
		} catch (IOException e) {
		}
		if (b == null)
			throw new Fail("IMAGE", "The picture could not be read.");
		img.jpeg = jpeg;
		img.w = b.getWidth();
		img.h = b.getHeight();
		String id = "img" + (++seq);
		images.put(id, img);
		return id;
	}

	private String url(String id, String size) {
		return base + "/styletag/image/" + id + "/" + size + "/" + id + "_" + size + ".jpg";
	}

	/** Width and height served for a size: S at most 240 wide, L at most 720, A as stored. */
	private static int[] dims(Img img, String size) {
		int max = "S".equals(size) ? 240 : "L".equals(size) ? 720 : Integer.MAX_VALUE;
		if (img.w <= max)
			return new int[] { img.w, img.h };
		return new int[] { max, Math.max(1, Math.round(img.h * (float) max / img.w)) };
	}

	/** The bytes of an image at a size, or null when there is no such image. */
	synchronized byte[] image(String id, String size) throws IOException {
		Img img = images.get(id);
		if (img == null)
			return null;
		int[] d = dims(img, size);
		if (d[0] == img.w)
			return img.jpeg;
		if (!img.sized.containsKey(size)) {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(img.jpeg));
			BufferedImage dst = new BufferedImage(d[0], d[1], BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, d[0], d[1], null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(dst, "jpg", out);
			img.sized.put(size, out.toByteArray());
		}
		return img.sized.get(size);
	}

	// ---------------------------------------------------------------- helpers

	private Member member(String no) {
		Member m = optMember(no);
		if (m == null)
			throw new Fail("MEMBER", "The member was not found.");
		return m;
	}

	private Member optMember(String no) {
		try {
			return members.get(Integer.valueOf(no));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Photo photo(String no) {
		Photo p = optPhoto(no);
		if (p == null)
			throw new Fail("PHOTO", "The photo was not found.");
		return p;
	}

	private Photo optPhoto(String no) {
		try {
			return photos.get(Integer.valueOf(no));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Map<String, String> memberRow(Member x, Member viewer) {
		return row("mem_no", x.no, "nick_name", x.nick, "mem_image_url", picture(x), "user_text", x.userText, "follow_yn",
				yn(viewer != null && viewer.following.containsKey(x.no)), "grade", grade(x));
	}

	private String picture(Member m) {
		return m == null || m.picture == null ? "" : url(m.picture, "S");
	}

	/** From the likes the member's photos received: C 100, G 30, S 10, else B. */
	private String grade(Member m) {
		int likes = 0;
		for (Photo p : photos.values())
			if (p.mem == m.no)
				likes += p.likes.size();
		return likes >= 100 ? "C" : likes >= 30 ? "G" : likes >= 10 ? "S" : "B";
	}

	/** The nickname, or a stand-in for a member who has not chosen one (messages must contain it). */
	private static String name(Member m) {
		return m.nick.isEmpty() ? "member" + m.no : m.nick;
	}

	private static String size(Req q, String fallback) {
		return q.get("size_type").matches("[SLA]") ? q.get("size_type") : fallback;
	}

	private static String fraction(String s) {
		try {
			return String.valueOf(Math.max(0f, Math.min(1f, Float.parseFloat(s))));
		} catch (NumberFormatException e) {
			return "0.5";
		}
	}

	private static String or(String a, String b) {
		return a.isEmpty() ? b : a;
	}

	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	private String date(long time) {
		return dateFormat.format(new Date(time / 1000 * 1000)); // whole seconds: "….0"
	}

	private static String gap(long time) {
		long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
		return s < 60 ? "just now" : s < 3600 ? s / 60 + " min ago" : s < 86400 ? s / 3600 + " hours ago" : s / 86400 + " days ago";
	}

	/** "offset,count"; missing parts mean from the start / everything. */
	private static <T> List<T> page(List<T> all, String limit) {
		long offset = 0, count = Long.MAX_VALUE;
		String[] s = limit.split(",");
		try {
			offset = Long.parseLong(s[0].trim());
			if (s.length > 1)
				count = Long.parseLong(s[1].trim());
		} catch (NumberFormatException e) {
		}
		int from = (int) Math.min(Math.max(0, offset), all.size());
		return all.subList(from, from + (int) Math.min(all.size() - from, Math.max(0, count)));
	}

	private static void list(Reply r, List<Map<String, String>> rows, String limit) {
		r.put("total_cnt", rows.size());
		r.entries = new ArrayList<Map<String, String>>(page(rows, limit));
	}

	private static Map<String, String> row(Object... keyValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			row.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
		return row;
	}
}
