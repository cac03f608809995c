// Backend stand-in for the app's tests and start command: record times and the app's display labels.
package backend;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns the record_time texts the app sends into timestamps and timestamps into the forms the app shows.
 * The app sends wheel labels ("<M>月<D>日<period><h>点<mm>分", or the day part alone) or "YYYY-M-D"; only
 * the numbers and the afternoon/evening words matter. The words are the app's own string resources.
 */
final class Times {

	static final ZoneId ZONE = ZoneId.systemDefault();
	private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy/MM/dd/HH:mm");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM/dd");
	private static final Pattern NUMBER = Pattern.compile("\\d+");
	private static Map<String, String> labels;

	private Times() {
	}

	/** Millis of the time the text names, or -1 when it names none. */
	static long parse(String text) {
		if (text == null) {
			return -1;
		}
		List<Integer> n = new ArrayList<Integer>();
		Matcher m = NUMBER.matcher(text);
		while (m.find()) {
			n.add(Integer.valueOf(m.group().length() > 9 ? "-1" : m.group()));
		}
		try {
			LocalDateTime t;
			if (n.size() >= 3 && n.get(0) >= 1000) {
				t = LocalDate.of(n.get(0), n.get(1), n.get(2)).atTime(n.size() >= 5 ? n.get(3) : 0, n.size() >= 5 ? n.get(4) : 0);
			} else if (n.size() == 2 || n.size() == 4) {
				boolean today = n.size() == 2 && contains(text, "today_value");
				LocalDate now = LocalDate.now(ZONE);
				LocalDate d = today ? now : LocalDate.of(now.getYear(), n.get(0), n.get(1));
				if (d.isAfter(now)) {
					d = d.minusYears(1);
				}
				int h = n.size() == 4 ? n.get(2) : today ? n.get(0) : 0;
				int min = n.size() == 4 ? n.get(3) : today ? n.get(1) : 0;
				if (h < 12 && (contains(text, "day_three_value") || contains(text, "day_four_value"))) {
					h += 12;
				}
				t = d.atTime(h, min);
			} else {
				return -1;
			}
			return t.atZone(ZONE).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Millis of the start of the day {@code days} days before today. */
	static long daysAgo(int days) {
		return LocalDate.now(ZONE).minusDays(days).atStartOfDay(ZONE).toInstant().toEpochMilli();
	}

	static long dayStart(long millis) {
		return date(millis).atStartOfDay(ZONE).toInstant().toEpochMilli();
	}

	static LocalDate date(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
	}

	static String full(long millis) {
		return FULL.format(Instant.ofEpochMilli(millis).atZone(ZONE));
	}

	static String day(long millis) {
		return DAY.format(Instant.ofEpochMilli(millis).atZone(ZONE));
	}

	/** The day without its year, as a chart labels it. */
	static String monthDay(long millis) {
		return MONTH_DAY.format(Instant.ofEpochMilli(millis).atZone(ZONE));
	}

	private static boolean contains(String text, String name) {
		String word = label(name);
		return word != null && !word.isEmpty() && text.contains(word);
	}

	/** The app's string resource of that name (src/main/res/values/strings.xml), or null. */
	static synchronized String label(String name) {
		if (labels == null) {
			labels = new HashMap<String, String>();
			File file = new File(System.getProperty("user.dir"), "src/main/res/values/strings.xml");
			if (file.isFile()) {
				try {
					NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
					for (int i = 0; i < list.getLength(); i++) {
						Element e = (Element) list.item(i);
						labels.put(e.getAttribute("name"), e.getTextContent().trim());
					}
				} catch (Exception e) {
					System.out.println("backend: cannot read " + file + ": " + e);
				}
			}
		}
		return labels.get(name);
	}
}
