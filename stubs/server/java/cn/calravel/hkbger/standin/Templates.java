// Stand-in for the app's backend server: tags, template lists, search, favourites, template info, audio and push routes.
package cn.calravel.hkbger.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import cn.calravel.hkbger.standin.StandInServer.Reply;
import cn.calravel.hkbger.standin.Store.User;

final class Templates {

    private Templates() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        s.route("FallTemplateV1/GetModelTagList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("tags")) {
                if (e.getAsJsonObject().get("type").getAsInt() == r.i("type", 1)) list.add(tag(e.getAsJsonObject()));
            }
            return Reply.ok(list);
        });
        // Drawer (1) and search filter (2) both list the tag areas with their tags.
        s.route("FallTemplateV1/GetDrawerModelTagList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : st.seed.getAsJsonArray("tag_areas")) {
                JsonObject area = a.getAsJsonObject().deepCopy();
                JsonArray tags = new JsonArray();
                for (JsonElement e : st.seed.getAsJsonArray("tags")) {
                    if (e.getAsJsonObject().get("tag_area_id").equals(area.get("tag_area_id"))) tags.add(tag(e.getAsJsonObject()));
                }
                area.add("tag_list", tags);
                list.add(area);
            }
            return Reply.ok(list);
        });
        s.route("BannerV1/BannerList", r -> Reply.ok(new JsonArray()));
        s.route("FallTemplateV1/GetTemplateListByTag", r -> {
            int tag = r.i("tag_id", 0);
            return Reply.ok(items(st, r.user, select(st, t -> hasTag(t, tag), null), r.i("page", 1), r.i("size", 20)));
        });
        s.route("SearchV1/GetHotSearchWord", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement w : st.seed.getAsJsonArray("hot_words")) {
                JsonObject o = new JsonObject();
                o.add("word", w);
                list.add(o);
            }
            return Reply.ok(list);
        });
        // Every word must appear in the name; tag, type and the ranges (0..0 = any) narrow it down.
        s.route("SearchV1/GetTemplateListBySearch", r -> {
            String[] words = r.s("words").toLowerCase(Locale.ROOT).trim().split("\\s+");
            int tag = r.i("tag_id", 0);
            int type = r.i("templet_type", 0);
            JsonObject level = r.obj("model_vip_range"), media = r.obj("media_range"), time = r.obj("time_range");
            Predicate<JsonObject> match = t -> {
                String name = t.get("templet_name").getAsString().toLowerCase(Locale.ROOT);
                for (String w : words) {
                    if (!name.contains(w)) return false;
                }
                return (tag == 0 || hasTag(t, tag)) && (type == 0 || t.get("templet_type").getAsInt() == type)
                        && inRange(level, t.get("model_vip_level").getAsInt())
                        && inRange(media, counts(st, t)[0]) && inRange(time, t.get("frame").getAsInt() / 25);
            };
            Comparator<JsonObject> order = null;
            if (r.i("order_rule", 0) == 1) {
                order = Comparator.comparingInt((JsonObject t) -> t.get("templet_id").getAsInt()).reversed();
            } else if (r.i("order_rule", 0) == 2) {
                order = Comparator.comparingInt((JsonObject t) -> st.favouriteCounts.get(t.get("templet_id").getAsInt())).reversed();
            }
            return Reply.ok(items(st, r.user, select(st, match, order), r.i("page", 1), r.i("size", 20)));
        });

        s.route("FavouriteV1/SetFavouriteTemplate", r -> {
            int id = r.i("templet_id", 0);
            if (st.template(id) == null) return Reply.fail(400, "no such template");
            boolean now = !r.user.favourites.remove(id);
            if (now) r.user.favourites.add(id);
            st.favouriteCounts.merge(id, now ? 1 : -1, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("is_favourite", now ? 1 : 0);
            o.addProperty("favourite_count", st.favouriteCounts.get(id));
            return Reply.ok(o);
        });
        // Newest favourite first.
        s.route("FavouriteV1/GetMyFavouriteTemplateList", r -> {
            List<JsonObject> favs = new ArrayList<>();
            for (int id : r.user.favourites) favs.add(0, st.template(id));
            return Reply.ok(items(st, r.user, favs, r.i("page", 1), r.i("size", 20)));
        });

        s.route("TemplateV1/GetTemplateInfo", r -> {
            JsonObject t = st.template(r.i("templet_id", 0));
            if (t == null) return Reply.fail(400, "no such template");
            JsonObject info = info(st, t);
            Store.Project p = st.projects.get(r.i("project_id", 0));
            if (p != null && p.uid == r.user.uid && p.status == 1) {
                JsonObject preview = new JsonObject();
                preview.addProperty("video_path", p.video);
                preview.addProperty("preview_cover_path", p.cover);
                info.add("preview_info", preview);
            }
            return Reply.ok(info);
        });

        s.route("AudioV1/GetAudioTypeList", r -> Reply.ok(st.seed.getAsJsonArray("audio_types")));
        // the music pages send a fixed placeholder account (Fragment_Music_Base), so the library answers without one
        s.openRoute("AudioV1/GetAudioList", r -> {
            int type = r.i("type_id", 0);
            String word = r.s("word").toLowerCase(Locale.ROOT).trim();
            JsonArray list = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("audios")) {
                JsonObject a = e.getAsJsonObject();
                String text = (a.get("audio_name").getAsString() + " " + a.get("audio_author").getAsString()).toLowerCase(Locale.ROOT);
                boolean ok = word.isEmpty() ? (type <= 0 || a.get("type_id").getAsInt() == type) : text.contains(word);
                if (ok) list.add(audio(a));
            }
            return Reply.ok(list);
        });
        s.route("AudioV1/GetAudioInfo", r -> {
            JsonObject a = st.find("audios", "audio_id", r.i("audio_id", 0));
            return a == null ? Reply.fail(400, "no such audio") : Reply.ok(audio(a));
        });

        // Pushed templates: no token, but the request is signed (MD5 of the query string, see PushSingleRequestModel).
        s.openRoute("FallTemplateV26/GetPushTemplatePlayInfo", r -> {
            int id = r.i("template_id", 0);
            if (!signed(r, "GetTemplatePlayInfo&template_id=" + id)) return Reply.fail(400, "bad sign");
            JsonObject t = st.template(id);
            return t == null ? Reply.fail(400, "no such template") : Reply.ok(item(st, st.users.get(r.uid()), t));
        });
        s.openRoute("FallTemplateV26/GetPushMultiTemplateList", r -> {
            int tag = r.i("tag_id", 0);
            if (!signed(r, "GetPushMultiTemplateList&tag_id=" + tag)) return Reply.fail(400, "bad sign");
            return Reply.ok(items(st, st.users.get(r.uid()), select(st, t -> hasTag(t, tag), null), r.i("page", 1), r.i("size", 20)));
        });
    }

    private static boolean signed(StandInServer.Req r, String action) {
        String plain = "api=BgerServer&action=" + action + "&timestamp=" + r.s("timestamp")
                + "&channel=" + r.s("channel") + "&version=" + r.s("version");
        return Store.md5(plain).equalsIgnoreCase(r.s("sign"));
    }

    private static boolean inRange(JsonObject range, int value) {
        int min = range.has("min_value") ? range.get("min_value").getAsInt() : 0;
        int max = range.has("max_value") ? range.get("max_value").getAsInt() : 0;
        return (min == 0 && max == 0) || (value >= min && (max <= 0 || value <= max));
    }

    private static boolean hasTag(JsonObject t, int tag) {
        for (JsonElement e : t.getAsJsonArray("tag_ids")) {
            if (e.getAsInt() == tag) return true;
        }
        return false;
    }

    private static List<JsonObject> select(Store st, Predicate<JsonObject> match, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("templates")) {
            if (match.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        if (order != null) out.sort(order);
        return out;
    }

    private static JsonArray items(Store st, User u, List<JsonObject> all, int page, int size) {
        JsonArray list = new JsonArray();
        for (JsonObject t : Store.page(all, page, size)) list.add(item(st, u, t));
        return list;
    }

    private static JsonObject tag(JsonObject seedTag) {
        JsonObject o = new JsonObject();
        o.add("tag_id", seedTag.get("tag_id"));
        o.add("tag_name", seedTag.get("tag_name"));
        o.add("tag_area_id", seedTag.get("tag_area_id"));
        return o;
    }

    /** {media, text} counts of a template's layout. */
    static int[] counts(Store st, JsonObject t) {
        int[] c = new int[2];
        for (JsonElement slot : st.seed.getAsJsonObject("layouts").getAsJsonArray(t.get("layout").getAsString())) {
            Set<Integer> media = new HashSet<>();
            for (JsonElement m : slot.getAsJsonObject().getAsJsonArray("material_list")) {
                // a photo and a video entry of one flag are one media place
                int type = m.getAsJsonObject().get("material_type").getAsInt();
                if (type == 4) c[1]++;
                else if (media.add(m.getAsJsonObject().get("flag").getAsInt())) c[0]++;
            }
        }
        return c;
    }

    /** A feed item (BaseFallTempletItem / SearchFallTempletItem) as this user sees it. */
    static JsonObject item(Store st, User u, JsonObject t) {
        int id = t.get("templet_id").getAsInt();
        int[] c = counts(st, t);
        JsonObject o = new JsonObject();
        o.addProperty("templet_id", id);
        o.add("templet_name", t.get("templet_name"));
        o.addProperty("video_path", "template/" + id + "/video.mp4");
        o.addProperty("cover_path", "template/" + id + "/cover.jpg");
        o.add("model_price", t.get("model_price"));
        o.add("model_vip_level", t.get("model_vip_level"));
        o.add("frame", t.get("frame"));
        o.addProperty("text_count", c[1]);
        o.addProperty("media_count", c[0]);
        o.add("templet_type", t.get("templet_type"));
        o.addProperty("templet_ad_address", t.has("templet_ad_address") ? t.get("templet_ad_address").getAsString() : "");
        o.addProperty("web_route", t.has("web_route") ? t.get("web_route").getAsInt() : 0);
        o.addProperty("is_favourite", u != null && u.favourites.contains(id) ? 1 : 0);
        o.addProperty("favourite_count", st.favouriteCounts.get(id));
        o.addProperty("is_try_vip_template", 0);
        o.addProperty("min_app_version", 0);
        o.addProperty("source_type", 1);
        o.addProperty("h5_title", t.has("h5_title") ? t.get("h5_title").getAsString() : "");
        return o;
    }

    /** What the make screen loads (HkTemplateInfo): slots with their materials, and the music. */
    static JsonObject info(Store st, JsonObject t) {
        int id = t.get("templet_id").getAsInt();
        int[] c = counts(st, t);
        JsonObject o = new JsonObject();
        o.addProperty("templet_id", id);
        o.addProperty("video_path", "template/" + id + "/video.mp4");
        o.addProperty("cover_path", "template/" + id + "/cover.jpg");
        o.add("total_frame", t.get("frame"));
        o.addProperty("media_count", c[0]);
        o.addProperty("text_count", c[1]);
        o.addProperty("must_fill_all_media_material", 0);
        o.add("templet_price", t.get("model_price"));
        o.add("templet_type", t.get("templet_type"));
        o.add("templet_level", t.get("model_vip_level"));
        JsonObject a = st.find("audios", "audio_id", t.get("audio_id").getAsInt());
        JsonObject audio = new JsonObject();
        audio.add("audio_id", a.get("audio_id"));
        audio.addProperty("audio_start_time", 0);
        audio.add("audio_type", a.get("type_id"));
        audio.add("audio_name", a.get("audio_name"));
        audio.addProperty("audio_effect", audioPath(a));
        audio.addProperty("audio_path", audioPath(a));
        audio.add("audio_meter", a.get("audio_meter"));
        o.add("audio_info", audio);
        JsonArray slots = st.seed.getAsJsonObject("layouts").getAsJsonArray(t.get("layout").getAsString()).deepCopy();
        for (JsonElement slot : slots) {
            JsonObject so = slot.getAsJsonObject();
            so.addProperty("cover_path", "template/" + id + "/slot" + so.get("slot_id").getAsInt() + ".jpg");
        }
        o.add("slot_list", slots);
        o.addProperty("can_use_default_audio", 1);
        return o;
    }

    private static String audioPath(JsonObject a) {
        return "audio/" + a.get("audio_id").getAsInt() + ".mp3";
    }

    private static JsonObject audio(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("audio_id", a.get("audio_id"));
        o.add("audio_name", a.get("audio_name"));
        o.add("audio_author", a.get("audio_author"));
        o.add("audio_time", a.get("audio_time"));
        o.addProperty("audio_path", audioPath(a));
        o.add("audio_meter", a.get("audio_meter"));
        o.add("audio_album", a.get("audio_album"));
        return o;
    }
}
