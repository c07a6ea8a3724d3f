package com.beldevex.duck.actor;

/**
 * A named frame sequence. name must be interned, because lookups compare it with ==.
 */
public class AnimClip {

    // 애니메이션 클립의 이름
    String name;

    // 프레임 정수 배열
    int[] frames;

    // 프레임 하나가 표시되는 시간
    int delay;
}
