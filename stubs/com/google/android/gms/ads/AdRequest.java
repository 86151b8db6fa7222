// Stand-in for the ad network's ad request (Google Mobile Ads): only the targeting keywords.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	private final Set<String> keywords;

	private AdRequest(Set<String> keywords) {
		this.keywords = keywords;
	}

	Set<String> getKeywords() {
		return keywords;
	}

	public static final class Builder {
		private final Set<String> keywords = new HashSet<String>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(keywords);
		}
	}
}
