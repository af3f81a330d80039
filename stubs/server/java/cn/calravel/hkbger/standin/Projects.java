// Stand-in for the app's backend server: access check, prices, project upload, works and drafts routes (no renderer: a work gets a placeholder video).
package cn.calravel.hkbger.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.calravel.hkbger.standin.StandInServer.Reply;
import cn.calravel.hkbger.standin.Store.Project;
import cn.calravel.hkbger.standin.Store.User;

/**
 * render_type: 10 = 1080 without watermark, 11 = 1080 with watermark, 20 = 960 without,
 * 21 = 960 with, 31 = preview. A project waits (0) until all its files have arrived, then renders
 * (-1) for standin.renderMillis (default 0) and is done (1) with a placeholder video and cover.
 */
final class Projects {

    static final long KEEP_MILLIS = 7L * 24 * 3600 * 1000;

    private Projects() {
    }

    static int removeLogoPrice(Store st, User u) {
        return st.level(u) >= 10 ? 0 : 20;
    }

    static int save1080Price(Store st, User u) {
        return st.level(u) >= 10 ? 0 : 20;
    }

    /** The template's own price: free when the user's level reaches the template's level. */
    static int templetPrice(Store st, User u, JsonObject t) {
        return st.level(u) >= t.get("model_vip_level").getAsInt() ? 0 : t.get("model_price").getAsInt();
    }

    static int cost(Store st, User u, JsonObject t, int renderType) {
        if (renderType == 31) return 0;
        return templetPrice(st, u, t) + (renderType % 10 == 0 ? removeLogoPrice(st, u) : 0)
                + (renderType / 10 == 1 ? save1080Price(st, u) : 0);
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // Entering the make screen: direct ("10") within the user's level, else the ad / VIP choice.
        s.route("RewardAdConfigV1/GetRewardAdConfig", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(r.i("data", 0)));
            if (r.i("temple_level", 0) <= st.maxCompleteLevel(r.user)) {
                o.addProperty("result", "10");
            } else {
                o.addProperty("result", "0");
                o.add("red_ad_button", button("Watch an ad to try this template", "Watch ad"));
                o.add("yellow_vip_button", button("VIP members use this template free", "Join VIP"));
            }
            return Reply.ok(o);
        });
        s.route("RewardVideoV13/WatchVideoStart", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("ad_id", st.nextAd++);
            return Reply.ok(o);
        });
        s.route("RewardVideoV13/WatchVideoEnd", r -> Reply.ok("success"));
        s.route("RewardVideoV13/DisableRewardVideo", r -> Reply.ok("success"));

        s.route("UserProjectV1/GetOutputPrice", r -> {
            JsonObject t = st.template(r.i("templet_id", 0));
            Project p = st.projects.get(r.i("project_id", 0));
            if (t == null && p != null) t = st.template(p.templetId);
            if (t == null) return Reply.fail(400, "no such template");
            JsonObject o = new JsonObject();
            o.addProperty("templet_price", templetPrice(st, r.user, t));
            o.addProperty("remove_logo_price", removeLogoPrice(st, r.user));
            o.addProperty("save_1080_price", save1080Price(st, r.user));
            o.addProperty("user_bcoin", r.user.bcoin);
            return Reply.ok(o);
        });

        // The project's files are the named media (and custom music) it lists; CheckUploadState lists those not yet sent.
        s.route("UserProjectV1/UploadProject", r -> {
            JsonObject t = st.template(r.i("templet_id", 0));
            if (t == null) return Reply.fail(400, "no such template");
            int renderType = r.i("render_type", 21);
            int level = t.get("model_vip_level").getAsInt();
            int allowed = st.maxCompleteLevel(r.user) + (renderType == 31 ? 10 : 0);
            if (level > allowed) return Reply.fail(400, "You are not a SVIP member");
            int cost = cost(st, r.user, t, renderType);
            if (cost > r.user.bcoin) return Reply.fail(400, "not enough coins");
            r.user.bcoin -= cost;
            Project p = st.projects.get(r.i("project_id", 0));
            if (p == null || p.uid != r.user.uid) {
                p = new Project();
                p.id = st.nextProject++;
                p.uid = r.user.uid;
                p.created = System.currentTimeMillis();
                st.projects.put(p.id, p);
            }
            p.templetId = t.get("templet_id").getAsInt();
            p.renderType = renderType;
            p.draftData = r.s("draft_data");
            p.modifiedSlot = r.s("modified_slot");
            p.updated = System.currentTimeMillis();
            p.status = 0;
            p.missing.clear();
            p.arrived.clear();
            JsonElement slots = r.body.get("slot_list");
            if (slots != null && slots.isJsonArray()) {
                for (JsonElement slot : slots.getAsJsonArray()) {
                    JsonElement materials = slot.getAsJsonObject().get("material_list");
                    if (materials == null || !materials.isJsonArray()) continue;
                    for (JsonElement m : materials.getAsJsonArray()) {
                        expect(p, m.getAsJsonObject().get("media_info"));
                    }
                }
            }
            expect(p, r.obj("audio_info").get("custom_audio"));
            if (p.missing.isEmpty()) startRender(p);
            JsonObject o = new JsonObject();
            o.addProperty("project_id", p.id);
            o.addProperty("render_time", 30);
            return Reply.ok(o);
        });
        s.route("UserProjectV1/CheckUploadState", r -> {
            Project p = own(st, r.user, r.i("project_id", 0));
            if (p == null) return Reply.fail(400, "no such project");
            JsonArray files = new JsonArray();
            p.missing.forEach((name, md5) -> {
                JsonObject f = new JsonObject();
                f.addProperty("file_name", name);
                f.addProperty("md5", md5);
                files.add(f);
            });
            JsonObject o = new JsonObject();
            o.add("files", files);
            o.addProperty("project_id", p.id);
            o.addProperty("uid", p.uid);
            o.addProperty("render_type", p.renderType);
            return Reply.ok(o);
        });
        // Multipart part "image" (the file), headers token, uid, file_name, md5, project_id.
        s.route("UserProjectV1/UploadProjectFile", r -> {
            Project p = own(st, r.user, r.i("project_id", 0));
            if (p == null) return Reply.fail(400, "no such project");
            String name = r.s("file_name");
            Multipart.Part file = Multipart.file(r.parts);
            if (file == null || file.data.length == 0) return Reply.fail(400, "no file");
            if (!p.missing.containsKey(name) && !p.arrived.containsKey(name)) return Reply.fail(400, "file not in project: " + name);
            s.media.save("upload/" + p.id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_"), file.data);
            if (p.missing.containsKey(name)) p.arrived.put(name, p.missing.remove(name));
            if (p.missing.isEmpty() && p.status == 0) startRender(p);
            return Reply.ok(new JsonObject());
        });

        s.route("WorksV1/GetMyWorksList", r -> {
            List<Project> mine = new ArrayList<>();
            boolean rendering = false;
            for (Project p : st.projects.values()) {
                if (p.uid != r.user.uid) continue;
                finish(s, p);
                mine.add(0, p);
                rendering |= p.status == -1;
            }
            JsonArray list = new JsonArray();
            for (Project p : Store.page(mine, r.i("page", 1), r.i("size", 20))) list.add(work(st, p));
            JsonObject job = new JsonObject();
            job.addProperty("project_id", 0);
            job.addProperty("is_rendering", rendering ? 1 : 0);
            job.addProperty("max_rendering_count", st.level(r.user) >= 10 ? 3 : 1);
            job.addProperty("next_unlimited_rendering_level", "VIP");
            job.addProperty("will_delete_project_id", 0);
            return Reply.ok(list, job);
        });
        s.route("WorksV1/DeleteProject", r -> {
            Project p = own(st, r.user, r.i("project_id", 0));
            if (p == null) return Reply.fail(400, "no such project");
            st.projects.remove(p.id);
            return Reply.ok(null);
        });
        s.route("WorksV1/DeleteAllExpireProjects", r -> {
            st.projects.values().removeIf(p -> p.uid == r.user.uid && p.status == 2);
            return Reply.ok("success");
        });
        // Back to draft: an unfinished project leaves the works list and its draft goes back to the app.
        s.route("UserProjectV1/BackToDraft", r -> {
            Project p = own(st, r.user, r.i("project_id", 0));
            if (p == null) return Reply.fail(400, "no such project");
            if (p.status != 1) st.projects.remove(p.id);
            return Reply.ok(draft(p));
        });
        s.route("DraftV1/GetPreviewDraftInfo", r -> {
            Project p = own(st, r.user, r.i("draft_id", 0));
            return p == null ? Reply.fail(400, "no such draft") : Reply.ok(draft(p));
        });
        s.route("DraftV2/ModifyDraft", r -> {
            Project p = own(st, r.user, r.i("draft_id", 0));
            if (p == null) p = own(st, r.user, r.i("project_id", 0));
            if (p == null) return Reply.fail(400, "no such draft");
            p.draftData = r.s("draftData");
            p.updated = System.currentTimeMillis();
            return Reply.ok(null);
        });
        // Remove the watermark or go to 1080 on a finished work: charged, then rendered again.
        s.route("UserProjectV1/UpgradeUserProject", r -> {
            Project p = own(st, r.user, r.i("project_id", 0));
            if (p == null) return Reply.fail(400, "no such project");
            finish(s, p);
            int to = r.i("render_type", p.renderType);
            if (p.status != 1 || p.renderType == 31 || to == 31) return Reply.fail(400, "this work cannot be upgraded");
            int extra = (to % 10 == 0 && p.renderType % 10 != 0 ? removeLogoPrice(st, r.user) : 0)
                    + (to / 10 == 1 && p.renderType / 10 != 1 ? save1080Price(st, r.user) : 0);
            if (extra > r.user.bcoin) return Reply.fail(400, "VIP level insufficient");
            r.user.bcoin -= extra;
            p.renderType = (p.renderType / 10 == 1 || to / 10 == 1 ? 10 : 20) + (p.renderType % 10 == 0 || to % 10 == 0 ? 0 : 1);
            startRender(p);
            return Reply.ok("success");
        });
    }

    private static JsonObject button(String label, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("label_name", label);
        o.addProperty("button_name", name);
        return o;
    }

    private static void expect(Project p, JsonElement media) {
        if (media == null || !media.isJsonObject()) return;
        JsonObject m = media.getAsJsonObject();
        String name = m.has("data") && !m.get("data").isJsonNull() ? m.get("data").getAsString() : "";
        if (!name.trim().isEmpty()) {
            p.missing.put(name, m.has("media_md5") && !m.get("media_md5").isJsonNull() ? m.get("media_md5").getAsString() : "");
        }
    }

    private static Project own(Store st, User u, int id) {
        Project p = st.projects.get(id);
        return p != null && p.uid == u.uid ? p : null;
    }

    private static void startRender(Project p) {
        p.status = -1;
        p.updated = System.currentTimeMillis();
        p.renderDone = p.updated + Long.getLong("standin.renderMillis", 0L);
    }

    /** Ends a render whose time is up: the work gets its own copy of the placeholder video and cover. */
    static void finish(StandInServer s, Project p) throws Exception {
        if (p.status == -1 && System.currentTimeMillis() >= p.renderDone) {
            p.video = s.media.copyPlaceholder("works/" + p.id + "/" + p.renderType + ".mp4");
            p.cover = s.media.copyPlaceholder("works/" + p.id + "/cover.jpg");
            p.videoMd5 = Store.md5(Files.readAllBytes(s.media.file(p.video).toPath()));
            p.status = 1;
            p.updated = System.currentTimeMillis();
        }
        if (p.status == 1 && System.currentTimeMillis() > p.updated + KEEP_MILLIS) {
            p.status = 2;
        }
    }

    private static JsonObject draft(Project p) {
        JsonObject o = new JsonObject();
        o.addProperty("data", p.draftData);
        return o;
    }

    private static JsonObject work(Store st, Project p) {
        JsonObject t = st.template(p.templetId);
        JsonObject o = new JsonObject();
        o.addProperty("project_id", p.id);
        o.addProperty("templet_id", p.templetId);
        o.addProperty("draft_id", p.id); // GetPreviewDraftInfo finds a work's draft by its project id
        o.addProperty("render_type", p.renderType);
        o.add("templet_level", t.get("model_vip_level"));
        o.add("price", t.get("model_price"));
        o.add("frame", t.get("frame"));
        o.addProperty("update_time", Store.time(p.updated));
        o.addProperty("expire_time", Store.time(p.status == 1 || p.status == 2 ? p.updated + KEEP_MILLIS : 0));
        o.addProperty("cover_path", p.status == 1 ? p.cover : "template/" + p.templetId + "/cover.jpg");
        o.addProperty("video_path", p.video);
        o.addProperty("job_status", p.status);
        o.addProperty("video_md5", p.videoMd5);
        o.add("templet_type", t.get("templet_type"));
        o.addProperty("render_time", p.status == -1 ? Math.max(1, (int) ((p.renderDone - System.currentTimeMillis()) / 1000)) : 0);
        o.addProperty("share_count", 0);
        o.addProperty("publish_count", 0);
        o.addProperty("min_app_version", 0);
        o.addProperty("public_covers", "");
        o.addProperty("public_ids", "");
        return o;
    }
}
