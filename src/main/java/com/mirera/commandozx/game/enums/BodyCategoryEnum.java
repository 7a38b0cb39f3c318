/*
 * Short bit masks naming categories of physics bodies, each a single bit, so several can be
 * combined with bitwise OR into one mask.
 */
package com.mirera.commandozx.game.enums;

public interface BodyCategoryEnum {

    short BOUNDARY = 0x0001;// 1
    short ENEMY = 0x1 << 1;// 2
    short PLAYER = 0x1 << 2;// 4
    short BLOCK = 0x1 << 3;// 8
    short BULLET = 0x1 << 5;// 32
    short SHELTER = 0x1 << 6;// 64
    short COLLECTABLE = 0x1 << 4;// 16
    short BOOM = 0x1 << 9; //512
    short TRENCH = 0x1 << 8; //256
    short ENEMY_SHELTERED = 0x1 << 9; //512
    short MACHINE = 0x1 << 7; //128

}
