package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Names the remote config's version comparison of a candidate: versions are ordered segment by
 * segment, each as a number, a missing segment as 0.
 */
public class VKVersionCompare extends VKDefCandidateCompare {
    @Override
    protected int compare(String platformCandidate, String candidate) {
        String[] platform = platformCandidate.split("\\.");
        String[] other = candidate.split("\\.");
        for (int i = 0; i < Math.max(platform.length, other.length); i++) {
            int order = Long.compare(i < platform.length ? Long.parseLong(platform[i]) : 0,
                    i < other.length ? Long.parseLong(other[i]) : 0);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
