package de.cyverix.stubs.timing;

import java.util.List;

/**
 * The encoded polyline format that the app decodes with PolyUtil.decode: each coordinate is
 * rounded to 1e-5 degrees and written as the difference to the previous point, zig-zag signed and
 * split into 5-bit chunks, each chunk offset by 63 into printable ASCII, with 0x20 marking "more
 * chunks follow". Latitude comes before longitude in every point.
 */
final class Polyline {

    private Polyline() {
    }

    /** points: {lat, lng} pairs in drawing order; an empty list gives "". */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        // Left shift, and invert a negative value, so the sign ends up in the lowest bit.
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
