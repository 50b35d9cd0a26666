/*
 * Builds a name from selected path segments of the URI, split on "/" with empty and blank segments
 * dropped.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.config.ActionNamingRule.UriNamingConfig;
import com.calvevo.agent.libs.com.google.common.base.Splitter;
import com.calvevo.agent.libs.com.google.common.base.Strings;
import com.calvevo.api.agent.Request;

import java.util.List;

/**
 * path segment namer
 *
 */
public class PathSegmentNamer implements UriNamer {
	
	private boolean fromStart = false;
	
	private int[] segmentIndexes;
	
	public PathSegmentNamer(UriNamingConfig config) {
		this.fromStart = config.isFromStart();
		this.segmentIndexes = config.getSegmentIndexes();
	}

	@Override
	public String generate(String uri, Request request) {
		if (segmentIndexes == null || Strings.isNullOrEmpty(uri)) {
			return "";
		}
		List<String> parts = Splitter.on("/").trimResults().omitEmptyStrings().splitToList(uri);
		
		StringBuilder name = new StringBuilder();
		name.append("/");
        // Only the first index counts here. A positive n keeps the first n segments, and zero or
        // negative keeps the last |n|, so "/a/b/c/d" with -2 gives "/c/d".
        if (fromStart) {
        	if (segmentIndexes[0] > 0) {
        		for (int i = 0; i < parts.size() && i < segmentIndexes[0]; i++) {
        			name.append(parts.get(i)).append("/");
        		}
        	} else {
        		for (int i = parts.size() - 1, j = 0; i >= 0 && j < Math.abs(segmentIndexes[0]); i--, j++) {
        			name.insert(0, "/" + parts.get(i));
        		}
        	}
        } else {
            // Indexes are 1-based and taken in array order, and those beyond the segment count are
            // skipped, so [1, 3] gives "/a/c".
            for (int s = 0; s < segmentIndexes.length; s++) {
               if (segmentIndexes[s] <= parts.size()) {
                   name.append(parts.get(segmentIndexes[s] - 1)).append("/");
               }
            }
        }
        // Removes the trailing slash; when nothing was appended, the name becomes empty.
        name.deleteCharAt(name.length() - 1);
		
		return name.toString();
	}

}
