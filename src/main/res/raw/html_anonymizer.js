function () {
  /* Run by EprivoWebView as javascript:(this function)(). The call at the end names its
     arguments as the app expects; the app puts the platform, the trusted domains and the
     mail-tracking services into it before running. */
  var SCRIPT_VERSION = 1;
  var TRACKING_PARAMETERS = ["utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content",
    "mc_cid", "mc_eid", "_hsenc", "_hsmi", "fbclid", "gclid"];
  var platform, trustedDomains, mailTackingServices;

  function domainOf(url) {
    var match = /^[a-z][a-z0-9+.-]*:\/\/([^\/?#:]+)/i.exec(url || "");
    return match ? match[1].toLowerCase() : "";
  }

  function matchesAny(domain, list) {
    for (var i = 0; i < list.length; i++) {
      var entry = (list[i] || "").toLowerCase();
      if (entry && (domain === entry || domain.slice(-entry.length - 1) === "." + entry)) {
        return entry;
      }
    }
    return null;
  }

  function addUnique(list, value) {
    if (value && list.indexOf(value) < 0) {
      list.push(value);
    }
  }

  function stripTrackingParameters(url) {
    var parts = url.split("#");
    var queryStart = parts[0].indexOf("?");
    if (queryStart < 0) {
      return url;
    }
    var kept = parts[0].slice(queryStart + 1).split("&").filter(function (pair) {
      return TRACKING_PARAMETERS.indexOf(pair.split("=")[0].toLowerCase()) < 0;
    });
    var cleaned = parts[0].slice(0, queryStart) + (kept.length ? "?" + kept.join("&") : "");
    return parts.length > 1 ? cleaned + "#" + parts.slice(1).join("#") : cleaned;
  }

  function anonymizeDocument(platformName, trusted, trackers) {
    var started = Date.now();
    var report = {
      warnings: [], duration: 0, processedHtml: "", hasLinkTracking: false, hasContentTracking: false,
      hasRemoteContent: false, scriptVersion: SCRIPT_VERSION, suspiciousDomains: [], resourcesDomains: [],
      mailTrackerDetected: []
    };
    var pixels = { name: "Tracking images", occurrence: 0, suspiciousElements: [], hasLinkTracking: false };
    var links = { name: "Tracking links", occurrence: 0, suspiciousElements: [], hasLinkTracking: true };

    var images = document.getElementsByTagName("img");
    for (var i = images.length - 1; i >= 0; i--) {
      var image = images[i];
      var src = image.getAttribute("src") || "";
      var domain = domainOf(src);
      if (!domain) {
        continue;
      }
      report.hasRemoteContent = true;
      addUnique(report.resourcesDomains, domain);
      if (matchesAny(domain, trusted)) {
        continue;
      }
      var tracker = matchesAny(domain, trackers);
      var tiny = (parseInt(image.getAttribute("width"), 10) <= 1) || (parseInt(image.getAttribute("height"), 10) <= 1);
      if (tracker || tiny) {
        addUnique(report.mailTrackerDetected, tracker);
        addUnique(report.suspiciousDomains, domain);
        pixels.occurrence++;
        pixels.suspiciousElements.push({ toBlock: src, html: image.outerHTML });
        image.parentNode.removeChild(image);
      }
    }

    var anchors = document.getElementsByTagName("a");
    for (var j = 0; j < anchors.length; j++) {
      var anchor = anchors[j];
      var href = anchor.getAttribute("href") || "";
      var linkDomain = domainOf(href);
      if (!linkDomain || matchesAny(linkDomain, trusted)) {
        continue;
      }
      var linkTracker = matchesAny(linkDomain, trackers);
      var cleaned = stripTrackingParameters(href);
      if (linkTracker || cleaned !== href) {
        addUnique(report.mailTrackerDetected, linkTracker);
        addUnique(report.suspiciousDomains, linkDomain);
        links.occurrence++;
        links.suspiciousElements.push({ toBlock: href, html: anchor.outerHTML });
        anchor.setAttribute("href", cleaned);
      }
    }

    if (pixels.occurrence > 0) {
      report.warnings.push(pixels);
      report.hasContentTracking = true;
    }
    if (links.occurrence > 0) {
      report.warnings.push(links);
      report.hasLinkTracking = true;
    }
    report.processedHtml = document.documentElement.outerHTML;
    report.duration = Date.now() - started;
    if (platformName === "Android" && window.AndroidInterface) {
      AndroidInterface.onAnonymizationCompleted(JSON.stringify(report));
    }
    return report;
  }

  return anonymizeDocument(platform, trustedDomains, mailTackingServices);
}
