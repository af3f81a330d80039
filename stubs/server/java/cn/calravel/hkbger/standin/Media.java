// Stand-in for the app's media hosts (media, media-host, cdn, static, video, docs, app-cdn .example): files by path, placeholders made with ffmpeg.
package cn.calravel.hkbger.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

/**
 * Every host serves the same directory. A path that names no stored file gets the placeholder of
 * its kind (video, picture, audio), and a missing .htm/.html page gets a tiny HTML page. Uploaded
 * files (project files, avatars) and rendered works are stored here and served by their path.
 */
final class Media {

    final File dir;

    Media(File dir) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        make("placeholder.mp4", "-f", "lavfi", "-i", "testsrc=s=64x64:r=5:d=10", "-f", "lavfi",
                "-i", "anullsrc=r=22050:cl=mono", "-t", "10", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-b:a", "16k", "-shortest", "-movflags", "+faststart");
        make("placeholder.jpg", "-f", "lavfi", "-i", "color=c=0xff9933:s=64x64", "-frames:v", "1");
        make("placeholder.png", "-f", "lavfi", "-i", "color=c=0xff9933:s=64x64", "-frames:v", "1");
        make("placeholder.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=20:sample_rate=22050", "-ac", "1",
                "-c:a", "libmp3lame", "-b:a", "16k");
        make("placeholder.m4a", "-f", "lavfi", "-i", "sine=frequency=440:duration=20:sample_rate=22050", "-ac", "1",
                "-c:a", "aac", "-b:a", "16k");
    }

    private void make(String name, String... args) throws Exception {
        File out = new File(dir, name);
        if (out.length() > 0) return;
        String[] cmd = new String[args.length + 5];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        cmd[cmd.length - 1] = out.getPath();
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(StandInServer.readAll(p.getInputStream()));
        if (p.waitFor() != 0) {
            System.out.println("[standin] ffmpeg could not make " + name + ": " + log + " " + Arrays.toString(cmd));
        }
    }

    /** The placeholder for a path's kind, or null when the kind has none. */
    File placeholder(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": case "mov": case "m3u8": return new File(dir, "placeholder.mp4");
            case "jpg": case "jpeg": case "webp": case "gif": return new File(dir, "placeholder.jpg");
            case "png": return new File(dir, "placeholder.png");
            case "mp3": return new File(dir, "placeholder.mp3");
            case "m4a": case "aac": return new File(dir, "placeholder.m4a");
            default: return null;
        }
    }

    /** Stores bytes under a relative path (e.g. "upload/5001/a.jpg") and returns that path. */
    String save(String rel, byte[] data) throws IOException {
        File f = file(rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return rel;
    }

    /** Copies the placeholder of rel's kind to rel (a rendered work gets its own file). */
    String copyPlaceholder(String rel) throws IOException {
        File f = file(rel);
        f.getParentFile().mkdirs();
        Files.copy(placeholder(rel).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return rel;
    }

    File file(String rel) {
        File f = new File(dir, rel);
        try {
            if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                throw new IllegalArgumentException("path outside media: " + rel);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return f;
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/mp4";
            case "htm": case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    void serve(HttpExchange ex) throws IOException {
        String rel = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
        File f = null;
        try {
            f = rel.isEmpty() ? null : file(rel);
        } catch (IllegalArgumentException e) {
            rel = "";
        }
        if (f == null || !f.isFile()) {
            f = rel.isEmpty() ? null : placeholder(rel);
        }
        if (f == null || !f.isFile()) {
            if (rel.endsWith(".htm") || rel.endsWith(".html")) {
                // The docs host's pages (terms, privacy, about).
                String title = rel.substring(rel.lastIndexOf('/') + 1).replaceFirst("\\.html?$", "");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1><p>" + ex.getRequestHeaders().getFirst("Host") + "/" + rel + "</p></body></html>";
                StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(ex, 404, "text/plain", ("not found: " + rel).getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        long length = f.length();
        long from = 0, to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] se = range.substring(6).split(",")[0].split("-", -1);
            if (se[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(se[1].trim()));
            } else {
                from = Long.parseLong(se[0].trim());
                if (se.length > 1 && !se[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(se[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                StandInServer.send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", type(f.getName()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(partial ? 206 : 200, head ? -1 : (count == 0 ? -1 : count));
        if (head || count == 0) return;
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[16384];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n <= 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }
}
