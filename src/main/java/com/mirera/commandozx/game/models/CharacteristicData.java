package com.mirera.commandozx.game.models;

/**
 * A plain holder for three float stats (strength, distance, armor) with getters and setters.
 */
public class CharacteristicData {
    private float _strenght;
    private float _distance;
    private float _armor;

    /**
     * Leaves all three stats at 0.
     */
    public CharacteristicData() {
    }

    /**
     * The int arguments are widened to float.
     */
    public CharacteristicData(int strenght, int distance, int armor) {
        this._strenght = strenght;
        this._distance = distance;
        this._armor = armor;
    }

    //strenght
    public float getStrenght() {
        return _strenght;
    }

    public void setStrenght(float _strenght) {
        this._strenght = _strenght;
    }

    //distance
    public float getDistance() {
        return _distance;
    }

    public void setDistance(float _distance) {
        this._distance = _distance;
    }

    //armor
    public float getArmor() {
        return _armor;
    }

    public void setArmor(float _armor) {
        this._armor = _armor;
    }

}
