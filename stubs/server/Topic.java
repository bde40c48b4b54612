package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the kankan backend's post ("dynamic", topic) record, as seeded or published through
 * /topic/publish.
 */
final class Topic {
    String topicId;
    String accountId;
    String medalId;
    String content;
    String position;
    List<String> imgList = new ArrayList<>();
    int ageMinutes;
    long createTimeMillis;
    Set<String> likes = new HashSet<>();
}
