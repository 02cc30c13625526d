package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class TextScrollerTest {

	@Test
	public void wrapsGreedilyAndBreaksAtEachMarker() throws Exception {
		Emu.start();
		StringBuffer words = new StringBuffer();
		for (int i = 1; i <= 30; i++)
			words.append(i > 1 ? " " : "").append("word").append(i);
		TextScroller scroller = new TextScroller("aa bb >    >    " + words, 240, 400);
		String[] lines = (String[]) Emu.field(scroller, "lines");
		int width = ((Integer) Emu.field(scroller, "textWidth")).intValue();
		Font font = Font.getFont(0x20, 0, 0);
		assertEquals("aa bb", lines[0]);
		assertEquals("", lines[1]);
		StringBuffer joined = new StringBuffer();
		for (int i = 2; i < lines.length; i++) {
			assertTrue(font.stringWidth(lines[i]) <= width);
			if (i + 1 < lines.length) {
				String next = lines[i + 1].split(" ")[0];
				assertTrue(font.stringWidth(lines[i] + " " + next) > width);
			}
			joined.append(i > 2 ? " " : "").append(lines[i]);
		}
		assertEquals(words.toString(), joined.toString());
	}
}
