package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Names the remote config's string comparison of a candidate.
 */
public class VKStringCompare extends VKDefCandidateCompare {
}
