/*
 * Serializable record of one user, built only from fields with matching getters and setters. It
 * holds a user code, two addresses, an avatar, a username, a remark name and extra text, plus
 * integer role, follow status and private-message type and two boolean flags. String fields
 * default to "", integers to 0 and booleans to false. The class has no logic and no validation, so
 * a fresh instance is indistinguishable from one whose values were set to these defaults.
 */
package io.token.talk.base.business.network.entity;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class UserItem implements Serializable {
    @Nullable
    private String user_code = "";
    @Nullable
    private String evm_address = "";
    @Nullable
    private String sol_address = "";
    @Nullable
    private String avatar = "";
    /**
     * No constants for role are declared here, so its meaning depends entirely on the code that
     * sets and reads it; 0 is both the default and a possible real value.
     */
    private int role;
    /**
     * Same as role: an unset instance reports 0, and nothing here limits the range of values.
     */
    private int follow_status;
    @Nullable
    private String username = "";
    @Nullable
    private String remark_name = "";
    @Nullable
    private String ext_text = "";
    /**
     * Defaults to 0 like the other integers, with no checks on what the setter receives.
     */
    private int private_msg_type;
    /**
     * Read through getBlock rather than an is-prefixed getter, unlike is_join below.
     */
    private boolean block;
    private boolean is_join;

    @Nullable
    public final String getUser_code() {
        return this.user_code;
    }

    public final void setUser_code(@Nullable String user_code) {
        this.user_code = user_code;
    }

    @Nullable
    public final String getEvm_address() {
        return this.evm_address;
    }

    public final void setEvm_address(@Nullable String evm_address) {
        this.evm_address = evm_address;
    }

    @Nullable
    public final String getSol_address() {
        return this.sol_address;
    }

    public final void setSol_address(@Nullable String sol_address) {
        this.sol_address = sol_address;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    public final int getRole() {
        return this.role;
    }

    public final void setRole(int role) {
        this.role = role;
    }

    public final int getFollow_status() {
        return this.follow_status;
    }

    public final void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public final String getRemark_name() {
        return this.remark_name;
    }

    public final void setRemark_name(@Nullable String remark_name) {
        this.remark_name = remark_name;
    }

    @Nullable
    public final String getExt_text() {
        return this.ext_text;
    }

    public final void setExt_text(@Nullable String ext_text) {
        this.ext_text = ext_text;
    }

    public final int getPrivate_msg_type() {
        return this.private_msg_type;
    }

    public final void setPrivate_msg_type(int private_msg_type) {
        this.private_msg_type = private_msg_type;
    }

    public final boolean getBlock() {
        return this.block;
    }

    public final void setBlock(boolean block) {
        this.block = block;
    }

    /**
     * The getter keeps the field's own name and the setter drops the "is" prefix, so the accessor
     * pair is named is_join and set_join.
     */
    public final boolean is_join() {
        return this.is_join;
    }

    public final void set_join(boolean is_join) {
        this.is_join = is_join;
    }
}
