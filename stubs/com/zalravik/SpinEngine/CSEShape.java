// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a path made of segments, kept as
// plain data. The path files of the button highlights are art that is not shipped, so LoadFromFile
// reads nothing.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TVec2;

import java.util.ArrayList;
import java.util.List;

public class CSEShape {
	final List<SECore.fSegment> segments = new ArrayList<SECore.fSegment>();

	public static void SetFileScaling(float x, float y) {}

	public void LoadFromFile(String file) {}

	public void AddSegment(SECore.fSegment segment) { segments.add(segment); }

	public void SetSegmentStart(int segment, TVec2 point) { segments.get(segment).start = point; }

	public void SetSegmentEnd(int segment, TVec2 point) { segments.get(segment).end = point; }

	/** The point at share t (0 to 1) of the path, each segment taking an equal share. */
	TVec2 PointAt(float t) {
		float at = Math.max(0, Math.min(1, t)) * segments.size();
		SECore.fSegment segment = segments.get(Math.min(segments.size() - 1, (int) at));
		float f = at - segments.indexOf(segment);
		return new TVec2(segment.start.x + (segment.end.x - segment.start.x) * f, segment.start.y + (segment.end.y - segment.start.y) * f);
	}
}
