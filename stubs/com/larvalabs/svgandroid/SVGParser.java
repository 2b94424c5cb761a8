// Stand-in for svg-android's com.larvalabs.svgandroid.SVGParser (not served): a small renderer drawing rect, circle,
// ellipse, line, polyline, polygon and path (M/L/H/V/C/Z) with fill/stroke colours into a Picture of the document's size.
package com.larvalabs.svgandroid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser {
    private static final String NUMBER = "[-+]?(?:\\d*\\.\\d+|\\d+\\.?)(?:[eE][-+]?\\d+)?";
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|" + NUMBER);

    public static SVG getSVGFromString(String svgString) throws SVGParseException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(svgString));
            List<String> viewBox = null;
            float width = 0, height = 0;
            List<Path> paths = new ArrayList<Path>();
            List<Paint> paints = new ArrayList<Paint>();
            RectF content = new RectF();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (viewBox == null) {
                    if (!"svg".equals(parser.getName())) {
                        throw new SVGParseException("not an SVG document: <" + parser.getName() + ">");
                    }
                    viewBox = tokens(parser.getAttributeValue(null, "viewBox"));
                    width = length(parser.getAttributeValue(null, "width"), viewBox.size() == 4 ? Float.parseFloat(viewBox.get(2)) : 0);
                    height = length(parser.getAttributeValue(null, "height"), viewBox.size() == 4 ? Float.parseFloat(viewBox.get(3)) : 0);
                    continue;
                }
                // Everything inside defs, clipPath, mask, symbol, pattern and marker is skipped
                // unread, so gradients defined there are never built; svg-android parses linear
                // and radial gradients from defs and fills shapes with them.
                if (parser.getName().matches("defs|clipPath|mask|symbol|pattern|marker")) {
                    int depth = parser.getDepth();
                    while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != depth) {
                    }
                    continue;
                }
                // No transform attribute is read in this stub, on a shape or on a group, so every
                // shape is drawn untransformed; svg-android applies transform attributes.
                Path path = shape(parser);
                if (path == null) {
                    continue;
                }
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                content.union(bounds);
                // A fill such as url(#id) is not a colour Color.parseColor accepts, so it falls
                // back to black here, where svg-android would paint the referenced gradient.
                Integer fill = color(style(parser, "fill"), Color.BLACK);
                if (fill != null) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(fill);
                    paths.add(path);
                    paints.add(paint);
                }
                Integer stroke = color(style(parser, "stroke"), null);
                if (stroke != null) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(stroke);
                    paint.setStrokeWidth(length(style(parser, "stroke-width"), 1));
                    paths.add(path);
                    paints.add(paint);
                }
            }
            if (viewBox == null) {
                throw new SVGParseException("no <svg> element");
            }
            if (width <= 0 || height <= 0) {
                width = content.right;
                height = content.bottom;
            }
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));
            if (viewBox.size() == 4) {
                canvas.scale(width / Float.parseFloat(viewBox.get(2)), height / Float.parseFloat(viewBox.get(3)));
                canvas.translate(-Float.parseFloat(viewBox.get(0)), -Float.parseFloat(viewBox.get(1)));
            }
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
            picture.endRecording();
            // Limits here are the document size, or null when width or height is not positive;
            // svg-android computes its limits from the extent of the shapes it draws.
            return new SVG(picture, width > 0 && height > 0 ? new RectF(0, 0, width, height) : null);
        } catch (SVGParseException e) {
            throw e;
        } catch (Exception e) {
            throw new SVGParseException(e);
        }
    }

    private static Path shape(XmlPullParser parser) {
        String name = parser.getName();
        Path path = new Path();
        if ("rect".equals(name)) {
            float x = number(parser, "x"), y = number(parser, "y");
            path.addRect(x, y, x + number(parser, "width"), y + number(parser, "height"), Path.Direction.CW);
        } else if ("circle".equals(name)) {
            path.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), Path.Direction.CW);
        } else if ("ellipse".equals(name)) {
            float cx = number(parser, "cx"), cy = number(parser, "cy"), rx = number(parser, "rx"), ry = number(parser, "ry");
            path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
        } else if ("line".equals(name)) {
            path.moveTo(number(parser, "x1"), number(parser, "y1"));
            path.lineTo(number(parser, "x2"), number(parser, "y2"));
        } else if ("polyline".equals(name) || "polygon".equals(name)) {
            path = path("M" + parser.getAttributeValue(null, "points") + ("polygon".equals(name) ? "Z" : ""));
        } else if ("path".equals(name)) {
            path = path(parser.getAttributeValue(null, "d"));
        } else {
            return null;
        }
        return path;
    }

    private static Path path(String data) {
        Path path = new Path();
        List<String> tokens = tokens(data);
        char command = 'M';
        float x = 0, y = 0, startX = 0, startY = 0;
        int i = 0;
        while (i < tokens.size()) {
            if (Character.isLetter(tokens.get(i).charAt(0))) {
                command = tokens.get(i++).charAt(0);
                if (command == 'Z' || command == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                }
                continue;
            }
            boolean relative = Character.isLowerCase(command);
            float ox = relative ? x : 0, oy = relative ? y : 0;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    path.moveTo(startX = x = ox + f(tokens, i), startY = y = oy + f(tokens, i + 1));
                    i += 2;
                    command = relative ? 'l' : 'L';
                    break;
                case 'L':
                    path.lineTo(x = ox + f(tokens, i), y = oy + f(tokens, i + 1));
                    i += 2;
                    break;
                case 'H':
                    path.lineTo(x = ox + f(tokens, i++), y);
                    break;
                case 'V':
                    path.lineTo(x, y = oy + f(tokens, i++));
                    break;
                case 'C':
                    path.cubicTo(ox + f(tokens, i), oy + f(tokens, i + 1), ox + f(tokens, i + 2), oy + f(tokens, i + 3),
                            x = ox + f(tokens, i + 4), y = oy + f(tokens, i + 5));
                    i += 6;
                    break;
                // Any command other than M, L, H, V, C and Z, for instance S, Q or A, ends parsing
                // and drops the rest of the data; svg-android also understands the smooth curve
                // command S.
                default:
                    return path;
            }
        }
        return path;
    }

    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<String>();
        if (text != null) {
            Matcher m = TOKEN.matcher(text);
            while (m.find()) {
                tokens.add(m.group());
            }
        }
        return tokens;
    }

    private static float f(List<String> tokens, int i) {
        return Float.parseFloat(tokens.get(i));
    }

    private static float number(XmlPullParser parser, String name) {
        return length(parser.getAttributeValue(null, name), 0);
    }

    // a length's leading number ("12px" -> 12); a missing or relative one gives otherwise
    private static float length(String value, float otherwise) {
        Matcher m = Pattern.compile("^\\s*(" + NUMBER + ")").matcher(value == null || value.endsWith("%") ? "" : value);
        if (m.find()) {
            return Float.parseFloat(m.group(1));
        }
        return otherwise;
    }

    private static String style(XmlPullParser parser, String name) {
        String style = parser.getAttributeValue(null, "style");
        if (style != null) {
            for (String declaration : style.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0 && declaration.substring(0, colon).trim().equals(name)) {
                    return declaration.substring(colon + 1).trim();
                }
            }
        }
        return parser.getAttributeValue(null, name);
    }

    private static Integer color(String value, Integer otherwise) {
        if (value == null) {
            return otherwise;
        }
        if ("none".equals(value)) {
            return null;
        }
        if (value.matches("#[0-9a-fA-F]{3}")) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return otherwise;
        }
    }
}
