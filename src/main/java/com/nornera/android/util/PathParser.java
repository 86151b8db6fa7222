package com.nornera.android.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SVG path data and transform attributes into android.graphics objects.
 */
public final class PathParser {

	private PathParser() {
	}

	/**
	 * Path data with the commands M, L, H, V, C, S, Q, T, A and Z, absolute and relative. Arcs are drawn without
	 * their x-axis rotation.
	 *
	 * @throws SdkRuntimeException for a command it does not know or a number that is missing
	 */
	public static Path parsePath(String d) {
		Path path = new Path();
		Scanner s = new Scanner(d);
		float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
		char command = 0, last = 0;
		while (s.skipSeparators()) {
			char c = s.peek();
			if (Character.isLetter(c)) {
				command = c;
				s.pos++;
			} else if (command == 0) {
				throw new SdkRuntimeException("Path data must start with a command: " + d);
			}
			boolean relative = Character.isLowerCase(command);
			float dx = relative ? x : 0, dy = relative ? y : 0;
			switch (Character.toUpperCase(command)) {
				case 'M':
					x = s.number() + dx;
					y = s.number() + dy;
					path.moveTo(x, y);
					startX = x;
					startY = y;
					// Further pairs after a moveto are lineto commands.
					command = relative ? 'l' : 'L';
					break;
				case 'L':
					x = s.number() + dx;
					y = s.number() + dy;
					path.lineTo(x, y);
					break;
				case 'H':
					x = s.number() + dx;
					path.lineTo(x, y);
					break;
				case 'V':
					y = s.number() + dy;
					path.lineTo(x, y);
					break;
				case 'C':
				case 'S': {
					boolean smooth = Character.toUpperCase(command) == 'S';
					float x1 = smooth ? (isOneOf(last, "CcSs") ? 2 * x - ctrlX : x) : s.number() + dx;
					float y1 = smooth ? (isOneOf(last, "CcSs") ? 2 * y - ctrlY : y) : s.number() + dy;
					ctrlX = s.number() + dx;
					ctrlY = s.number() + dy;
					x = s.number() + dx;
					y = s.number() + dy;
					path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
					break;
				}
				case 'Q':
				case 'T':
					if (Character.toUpperCase(command) == 'Q') {
						ctrlX = s.number() + dx;
						ctrlY = s.number() + dy;
					} else {
						ctrlX = isOneOf(last, "QqTt") ? 2 * x - ctrlX : x;
						ctrlY = isOneOf(last, "QqTt") ? 2 * y - ctrlY : y;
					}
					x = s.number() + dx;
					y = s.number() + dy;
					path.quadTo(ctrlX, ctrlY, x, y);
					break;
				case 'A': {
					float rx = Math.abs(s.number()), ry = Math.abs(s.number());
					s.number();
					boolean large = s.flag(), sweep = s.flag();
					float x2 = s.number() + dx, y2 = s.number() + dy;
					arcTo(path, x, y, rx, ry, large, sweep, x2, y2);
					x = x2;
					y = y2;
					break;
				}
				case 'Z':
					path.close();
					x = startX;
					y = startY;
					// A number right after a closepath is an error, not a repeat.
					command = 0;
					last = 'Z';
					continue;
				default:
					throw new SdkRuntimeException("Unknown path command " + command + " in " + d);
			}
			last = command;
		}
		return path;
	}

	/**
	 * A transform list: matrix, translate, scale, rotate, skewX and skewY, applied from the right as SVG does.
	 */
	public static Matrix parseTransform(String transform) {
		Matrix matrix = new Matrix();
		for (String part : transform.split("\\)")) {
			int open = part.indexOf('(');
			if (open < 0) {
				continue;
			}
			String name = part.substring(0, open).replace(",", " ").trim();
			List<Float> v = new ArrayList<>();
			Scanner s = new Scanner(part.substring(open + 1));
			while (s.skipSeparators()) {
				v.add(s.number());
			}
			Matrix m = new Matrix();
			switch (name) {
				case "matrix":
					m.setValues(new float[] {v.get(0), v.get(2), v.get(4), v.get(1), v.get(3), v.get(5), 0, 0, 1});
					break;
				case "translate":
					m.setTranslate(v.get(0), v.size() > 1 ? v.get(1) : 0);
					break;
				case "scale":
					m.setScale(v.get(0), v.size() > 1 ? v.get(1) : v.get(0));
					break;
				case "rotate":
					m.setRotate(v.get(0), v.size() > 2 ? v.get(1) : 0, v.size() > 2 ? v.get(2) : 0);
					break;
				case "skewX":
					m.setSkew((float) Math.tan(Math.toRadians(v.get(0))), 0);
					break;
				case "skewY":
					m.setSkew(0, (float) Math.tan(Math.toRadians(v.get(0))));
					break;
				default:
					throw new SdkRuntimeException("Unknown transform " + name);
			}
			matrix.preConcat(m);
		}
		return matrix;
	}

	private static boolean isOneOf(char c, String commands) {
		return c != 0 && commands.indexOf(c) >= 0;
	}

	/**
	 * Endpoint arc to the centre form (SVG 1.1 appendix F.6.5), with no rotation.
	 */
	private static void arcTo(Path path, float x1, float y1, float rx, float ry, boolean large, boolean sweep,
			float x2, float y2) {
		if (rx == 0 || ry == 0) {
			path.lineTo(x2, y2);
			return;
		}
		double px = (x1 - x2) / 2.0, py = (y1 - y2) / 2.0;
		double lambda = px * px / (rx * rx) + py * py / (ry * ry);
		if (lambda > 1) {
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
		double coef = Math.sqrt(Math.max(0, num / (rx * rx * py * py + ry * ry * px * px))) * (large == sweep ? -1 : 1);
		double cx = coef * rx * py / ry + (x1 + x2) / 2.0;
		double cy = -coef * ry * px / rx + (y1 + y2) / 2.0;
		double start = Math.toDegrees(Math.atan2((y1 - cy) / ry, (x1 - cx) / rx));
		double end = Math.toDegrees(Math.atan2((y2 - cy) / ry, (x2 - cx) / rx));
		double extent = end - start;
		if (sweep && extent < 0) {
			extent += 360;
		} else if (!sweep && extent > 0) {
			extent -= 360;
		}
		path.arcTo(new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry)),
				(float) start, (float) extent);
	}

	/** Numbers and flags of path data and transform arguments. */
	private static final class Scanner {
		private final String text;
		int pos;

		Scanner(String text) {
			this.text = text;
		}

		/** @return whether anything is left after the commas and white space */
		boolean skipSeparators() {
			while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) {
				pos++;
			}
			return pos < text.length();
		}

		char peek() {
			return text.charAt(pos);
		}

		/** An arc flag is one digit, which may touch the next number. */
		boolean flag() {
			skipSeparators();
			if (pos >= text.length() || (peek() != '0' && peek() != '1')) {
				throw new SdkRuntimeException("Expected an arc flag in " + text);
			}
			return text.charAt(pos++) == '1';
		}

		float number() {
			skipSeparators();
			int start = pos;
			if (pos < text.length() && (peek() == '-' || peek() == '+')) {
				pos++;
			}
			boolean dot = false;
			while (pos < text.length() && (Character.isDigit(peek()) || (peek() == '.' && !dot))) {
				dot |= peek() == '.';
				pos++;
			}
			if (pos < text.length() && (peek() == 'e' || peek() == 'E')) {
				pos++;
				if (pos < text.length() && (peek() == '-' || peek() == '+')) {
					pos++;
				}
				while (pos < text.length() && Character.isDigit(peek())) {
					pos++;
				}
			}
			try {
				return Float.parseFloat(text.substring(start, pos));
			} catch (NumberFormatException e) {
				throw new SdkRuntimeException("Expected a number at " + start + " in " + text);
			}
		}
	}
}
