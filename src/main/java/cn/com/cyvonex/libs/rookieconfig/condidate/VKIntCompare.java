package cn.com.cyvonex.libs.rookieconfig.condidate;

/**
 * Names the remote config's int comparison of a candidate.
 */
public class VKIntCompare extends VKDefCandidateCompare {
}
