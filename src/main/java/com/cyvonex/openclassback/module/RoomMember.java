/*
 * Plain member record: display name, nickname, numeric id and one of four roles.
 */
package com.cyvonex.openclassback.module;

public class RoomMember {
    public RoomMember(){};
    public String memberName;
    public MemberRole role;
    public long memberId;
    public String nickname;

    public enum MemberRole {
        TEACHER,
        STUDENT,
        OTHER,
        ASSISTANT,
    }
}
