package io.token.talk.base.business.refresh.waterdrop;

/**
 * 小圆类
 */
public class Circle {
    //小圆的X坐标
    public float x;
    //小圆的Y坐标
    public float y;
    //小圆的半径
    public float radius;
    //小圆的颜色
    public int color;
}
