package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Names the remote config's version comparison of a candidate.
 */
public class VKVersionCompare extends VKDefCandidateCompare {
}
