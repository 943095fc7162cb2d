package com.elridex.base;

/**
 * Declares no members; implementing it only marks a type.
 */
public interface IBaseViewInit {

}
