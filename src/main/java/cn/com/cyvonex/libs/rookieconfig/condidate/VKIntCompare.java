package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Names the remote config's int comparison of a candidate: candidates are ordered as numbers.
 */
public class VKIntCompare extends VKDefCandidateCompare {
    @Override
    protected int compare(String platformCandidate, String candidate) {
        return Long.compare(Long.parseLong(platformCandidate), Long.parseLong(candidate));
    }
}
