package standin;

import java.util.List;

/**
 * Stand-in servers (not the app's code): what the IM server stand-in asks of the API server
 * stand-in. Both run in the launcher's or a test's JVM on loopback.
 */
public interface Directory {
    /** The user code that the API stand-in's login handed this IM token to (as chat_im_token), or null. */
    String userForImToken(String imToken);

    /** The user codes of a group's members; empty when the group is unknown. */
    List<String> groupMembers(String groupId);

    /** A user's display name and avatar URL, or null when the user is unknown. */
    String userName(String userCode);

    String userAvatar(String userCode);
}
