package com.velroza.regularly;

public interface ReorderListener {
    
    public void onItemSwapped(int from, int to);
}
