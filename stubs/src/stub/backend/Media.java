// Byte-level helpers for the stub backend (StubBackend): multipart/form-data parsing and generated PNGs.
package stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

final class Media {
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]*)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("(?im)^content-disposition:.*?;\\s*name=\"([^\"]*)\"");

    private Media() { }

    /**
     * The parts' bytes by part name; null when the content type is not multipart or the body is
     * malformed. The body is handled as ISO-8859-1 text, which maps every byte to one char and back.
     */
    static Map<String, byte[]> parse(String contentType, byte[] body) {
        Matcher m = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (m == null || !contentType.toLowerCase().startsWith("multipart/") || !m.find()) return null;
        String delimiter = "--" + (m.group(1) != null ? m.group(1) : m.group(2)), text = new String(body, ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = text.indexOf(delimiter);
        if (pos < 0) return null;
        pos += delimiter.length();
        while (!text.startsWith("--", pos)) {
            int headersEnd = text.indexOf("\r\n\r\n", pos), end = text.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (headersEnd < 0 || end < 0) return null;
            Matcher n = NAME.matcher(text.substring(pos, headersEnd));
            if (n.find()) parts.put(n.group(1), text.substring(headersEnd + 4, end).getBytes(ISO_8859_1));
            pos = end + 2 + delimiter.length();
        }
        return parts;
    }

    /** The image type told by the first bytes (the app sends "image/*" as the part's type). */
    static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** A size x size PNG of one colour derived from the name. */
    static byte[] solidPng(String name, int size) {
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
