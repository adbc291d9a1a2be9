package com.eltevio.dgc.entity.event;

public class ArrivalEvent {
}
