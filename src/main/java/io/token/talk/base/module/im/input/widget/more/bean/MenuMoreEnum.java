/*
 * Kinds of entries the more-menu panel can show, plus a default.
 */
package io.token.talk.base.module.im.input.widget.more.bean;

/**
 * 作用：更多按钮的枚举类型
 */
public enum MenuMoreEnum {
    DEFAULT, CAMERA, ALBUM, COLLECT, TRANSFER, TOOLS
}
