// Stand-in for the app's backend server: login, profile, settings, email, location, avatar, sign-in and bookkeeping routes.
package cn.calravel.hkbger.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.calravel.hkbger.standin.StandInServer.Reply;
import cn.calravel.hkbger.standin.Store.User;

final class Accounts {

    private Accounts() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // Device login: one account per device id; every login opens a new session token.
        s.openRoute("LoginV2/LoginWithDeviceId", r -> {
            String device = r.s("device_id");
            Integer uid = device.isEmpty() ? null : st.devices.get(device);
            User u = uid == null ? st.newUser(device) : st.users.get(uid);
            u.channel = u.channel.isEmpty() ? r.s("channel") : u.channel;
            return Reply.ok(loginAccount(st, u, st.issueToken(u)));
        });
        s.openRoute("LoginV1/RefreshToken", r -> {
            User u = st.auth(r.uid(), r.token());
            return u == null ? Reply.fail(400, "token expired, please log in again")
                    : Reply.ok(loginAccount(st, u, st.issueToken(u)));
        });
        s.route("VipConfigV1/GetUserVipConfig", r -> Reply.ok(vipConfig(st, r.user)));

        s.route("UserV1/GetMyInfo", r -> Reply.ok(myInfo(st, r.user)));
        s.route("UserV1/EditMyInfo", r -> {
            User u = r.user;
            if (!r.s("user_name").isEmpty()) u.name = r.s("user_name");
            u.birthday = r.s("birthday");
            u.industry = r.s("industry");
            int sex = r.i("sex", 0);
            if (sex == 1 || sex == 2) u.gender = sex == 1 ? "Male" : "Female";
            return Reply.ok("success");
        });
        s.openRoute("UserV1/GetIndustryList", r -> Reply.ok(st.seed.getAsJsonArray("industries")));
        s.route("UserV1/GetMySettings", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_send_template_notice", r.user.templateNotice);
            o.addProperty("is_send_production_notice", r.user.productionNotice);
            return Reply.ok(o);
        });
        s.route("UserV1/EditMySettings", r -> {
            r.user.templateNotice = r.i("is_send_template_notice", r.user.templateNotice);
            r.user.productionNotice = r.i("is_send_production_notice", r.user.productionNotice);
            return Reply.ok(null);
        });

        // Email change: the code goes to the stand-in's mailbox (StandInServer.emailCode) and is printed.
        s.openRoute("LoginV1/GetEmailValidateCode", r -> {
            String email = r.s("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail(400, "invalid email address");
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.emailCodes.put(email, code);
            System.out.println("[standin] email validation code for " + email + ": " + code);
            return Reply.ok(null);
        });
        s.route("UserV1/ChangeMyEmail", r -> {
            String email = r.s("email").trim();
            String code = st.emailCodes.get(email);
            if (code == null || !code.equals(r.s("validate_code").trim())) return Reply.fail(400, "wrong validation code");
            st.emailCodes.remove(email);
            r.user.email = email;
            return Reply.ok("success");
        });

        // Regions: children of id; ExData is the level, the slot the app fills.
        s.route("LocationV1/GetLocationList", r -> {
            int parent = r.i("id", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("locations")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("parent").getAsInt() != parent) continue;
                JsonObject c = new JsonObject();
                c.addProperty("id", l.get("id").getAsInt());
                c.addProperty("zh_cn", l.get("zh_cn").getAsString());
                c.addProperty("en_us", l.get("en_us").getAsString());
                c.addProperty("is_selected", r.user.location.contains(l.get("en_us").getAsString()) ? 1 : 0);
                c.addProperty("has_next", hasChildren(st, l.get("id").getAsInt()) ? 1 : 0);
                list.add(c);
            }
            return Reply.ok(list, r.i("level", 0));
        });
        s.route("LocationV1/ChangeMyLocation", r -> {
            r.user.location = r.s("gps_location");
            return Reply.ok("success");
        });
        // Avatar: multipart part "image", headers token, uid, file_name, md5.
        s.route("UserV1/UploadHeadImg", r -> {
            Multipart.Part file = Multipart.file(r.parts);
            if (file == null || file.data.length == 0) return Reply.fail(400, "no image");
            String name = r.s("file_name").isEmpty() ? file.filename : r.s("file_name");
            r.user.avatar = s.media.save("avatar/" + r.user.uid + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_"), file.data);
            return Reply.ok(new JsonObject());
        });

        // Daily check-in: 10 coins once a day.
        s.route("SignInV23/SignIn", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject o = new JsonObject();
            o.addProperty("date", today);
            o.addProperty("can_reward_4_signin_double", 0);
            if (today.equals(r.user.lastSignIn)) {
                o.addProperty("signin_success", 0);
                o.addProperty("b_coin", 0);
                o.addProperty("msg", "already signed in today");
            } else {
                r.user.lastSignIn = today;
                r.user.bcoin += 10;
                o.addProperty("signin_success", 1);
                o.addProperty("b_coin", 10);
                o.addProperty("msg", "signed in, +10 coins");
            }
            return Reply.ok(o);
        });

        // Google account: one account per user; 301 = this user is bound already, 302 = the account belongs to another user.
        s.route("UserV3/BindUserAccountInfo", r -> {
            String account = r.s("account_id");
            if (account.isEmpty()) return Reply.fail(400, "no account");
            if (account.equals(r.user.googleAccount)) return Reply.fail(301, "already bound");
            if (bound(st, account) != null) return Reply.fail(302, "the account is bound to another user");
            r.user.googleAccount = account;
            return Reply.ok("success");
        });
        // Restore: the user bound to the account hands its VIP and coins to this one; 301 = no user has the account.
        s.route("UserV3/RestoreUserData", r -> {
            User from = bound(st, r.s("account_id"));
            if (from == null) return Reply.fail(301, "no account bound");
            if (from != r.user) {
                r.user.vipLevel = Math.max(r.user.vipLevel, from.vipLevel);
                r.user.vipEnd = Math.max(r.user.vipEnd, from.vipEnd);
                r.user.subscription = from.subscription.isEmpty() ? r.user.subscription : from.subscription;
                r.user.bcoin += from.bcoin;
                from.bcoin = 0;
            }
            return Reply.ok("success");
        });
        s.route("FeedbackV1/SubmitFeedback", r -> {
            if (r.s("content").trim().isEmpty()) return Reply.fail(400, "feedback is empty");
            st.record("feedback", r.user, r.body);
            return Reply.ok("success");
        });
        s.route("UserAction/AddRecord", r -> {
            st.record("action", r.user, r.body);
            return Reply.ok(null);
        });
        s.openRoute("Statistic/ThirdGoodsStatistics", r -> {
            st.record("goods_click", st.users.get(r.i("userId", 0)), r.body);
            return Reply.ok(null);
        });
        s.route("UserV1/UpdateAppGuide", r -> {
            r.user.guides.add(String.valueOf(r.i("guide_id", 0)));
            st.record("guide", r.user, r.body);
            return Reply.ok(null);
        });
        s.route("UserV1/RegisterFirebaseToken", r -> {
            r.user.firebaseToken = r.s("firebase_token");
            st.record("firebase_token", r.user, r.body);
            return Reply.ok("success");
        });
        s.route("User/ModifyRegisterChannel", r -> {
            r.user.channel = r.s("register_channel");
            st.record("channel", r.user, r.body);
            return Reply.ok("success");
        });
    }

    private static User bound(Store st, String account) {
        for (User u : st.users.values()) {
            if (!account.isEmpty() && account.equals(u.googleAccount)) return u;
        }
        return null;
    }

    private static boolean hasChildren(Store st, int id) {
        for (JsonElement e : st.seed.getAsJsonArray("locations")) {
            if (e.getAsJsonObject().get("parent").getAsInt() == id) return true;
        }
        return false;
    }

    static JsonObject loginAccount(Store st, User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("token", token);
        o.add("user_info", myInfo(st, u));
        o.add("permission_config", vipConfig(st, u));
        o.addProperty("app_guide", String.join(",", u.guides));
        o.add("ad_list", new JsonArray());
        o.addProperty("need_show_welcome_page", 1);
        o.addProperty("is_bind_account", 0);
        o.addProperty("user_account_info", "");
        return o;
    }

    static JsonObject myInfo(Store st, User u) {
        int level = st.level(u);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.uid);
        o.addProperty("user_name", u.name);
        o.addProperty("praise_count", 0);
        o.addProperty("favourite_count", u.favourites.size());
        o.addProperty("vip_level", level);
        o.addProperty("bcoin", u.bcoin);
        o.addProperty("vip_end_time", level > 0 ? Store.time(u.vipEnd) : "");
        o.addProperty("gender", u.gender);
        o.addProperty("location", u.location);
        o.addProperty("email", u.email);
        o.addProperty("birthday", u.birthday);
        o.addProperty("industry", u.industry);
        o.addProperty("bind_google", u.googleAccount.isEmpty() ? 0 : 1);
        o.addProperty("bind_facebook", 0);
        o.addProperty("bind_twitter", 0);
        JsonArray detail = new JsonArray();
        if (level > 0) {
            JsonObject d = new JsonObject();
            d.addProperty("vip_level", level);
            d.addProperty("vip_name", "VIP");
            d.addProperty("end_time", Store.time(u.vipEnd));
            detail.add(d);
        }
        o.add("vip_detail", detail);
        o.addProperty("have_password", 0);
        o.addProperty("avatar_path", u.avatar);
        return o;
    }

    /** What the user's level allows (UserVipConfig): ads, rewards and export permissions. */
    static JsonObject vipConfig(Store st, User u) {
        boolean vip = st.level(u) >= 10;
        JsonObject ad = new JsonObject();
        ad.addProperty("first_fullscreen_ad_index", 3);
        ad.addProperty("fullscreen_ad_step", 8);
        ad.addProperty("can_watch_ad_from_draft_2_edit", 1);
        ad.addProperty("can_watch_ad_from_preview_2_edit", 1);
        ad.addProperty("can_watch_ad_when_download_finish", vip ? 0 : 1);
        ad.addProperty("show_splash_ad", vip ? 0 : 1);
        JsonObject pub = new JsonObject();
        pub.addProperty("can_public_project", 0);
        pub.addProperty("can_sale_footage", 0);
        pub.addProperty("can_use_other_project", 0);
        pub.addProperty("max_footage_price_rmb", 0);
        pub.addProperty("max_footage_price_b", 0);
        pub.addProperty("can_input_goods_info", 0);
        JsonObject reward = new JsonObject();
        reward.addProperty("can_reward_4_try_template", vip ? 0 : 1);
        reward.addProperty("reward_try_template_count", vip ? 0 : 1);
        reward.addProperty("can_reward_4_remove_logo", 0);
        reward.addProperty("reward_remove_logo_count", 0);
        reward.addProperty("try_template_discount_percent", 0);
        reward.addProperty("can_reward_4_save_1080", 0);
        reward.addProperty("reward_save_1080_count", 0);
        JsonObject project = new JsonObject();
        project.addProperty("remove_logo_price", Projects.removeLogoPrice(st, u));
        project.addProperty("save_1080_price", Projects.save1080Price(st, u));
        project.addProperty("can_remove_logo", 1);
        project.addProperty("can_save_1080", 1);
        project.addProperty("can_save_preview", 1);
        project.addProperty("max_complete_model_level", st.maxCompleteLevel(u));
        project.addProperty("max_preview_model_level", st.maxCompleteLevel(u) + 10);
        project.addProperty("next_can_remove_logo_level", vip ? "" : "VIP");
        project.addProperty("next_can_save_1080_level", vip ? "" : "VIP");
        JsonObject o = new JsonObject();
        o.add("ad_config", ad);
        o.add("public_config", pub);
        o.add("reward_config", reward);
        o.add("project_config", project);
        return o;
    }
}
