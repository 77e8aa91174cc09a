/*
 * Groups an order with a list of OrderChild entries, each holding an order, a message number, and
 * either a driver or a passenger. Each constructor stores the order and seeds the list with one
 * child built from the same arguments. Further children can only be added through the live list
 * from getChild or by replacing the list with setChild.
 */
package com.syvobex.etaxi.passenger.module;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.BasePassenger;
import com.syvobex.etaxi.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderGroup {
	
	private Order order;
	private List<OrderChild> children;
	
	/**
	 * The null check always passes here because no field initializer sets children, so every
	 * constructor starts a new one-element list.
	 */
	public OrderGroup(Order order) {
		this.order = order;
		if (children == null)
			children = new ArrayList<OrderChild>();
		
		children.add(new OrderChild(order));
	}
	public OrderGroup(Order order,BaseDriver baseDriver) {
		this.order = order;
		if (children == null)
			children = new ArrayList<OrderChild>();
		
		children.add(new OrderChild(order,baseDriver));
	}
	public OrderGroup(Order order,BasePassenger basePassenger) {
		this.order = order;
		if (children == null)
			children = new ArrayList<OrderChild>();
		
		children.add(new OrderChild(order,basePassenger));
	}
	public OrderGroup(Order order,BaseDriver baseDriver,int messageNumber) {
		this.order = order;
		if (children == null)
			children = new ArrayList<OrderChild>();
		
		children.add(new OrderChild(order,baseDriver,messageNumber));
	}
	public OrderGroup(Order order,BasePassenger basePassenger,int messageNumber) {
		this.order = order;
		if (children == null)
			children = new ArrayList<OrderChild>();
		
		children.add(new OrderChild(order,basePassenger,messageNumber));
	}
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order){
		this.order = order;
	}
	
	/**
	 * Returns the stored list itself, so the caller's changes show up in this group.
	 */
	public List<OrderChild> getChild() {
		return children;
	}

	public void setChild(List<OrderChild> children) {
		this.children = children;
	}
	
	/**
	 * This class is not static, so an OrderChild can only be created through an OrderGroup
	 * instance, as the constructors do.
	 */
	public class OrderChild {
		private Order order;
		/**
		 * The constructors set at most one of basePassenger and baseDriver; the other stays null.
		 */
		private BasePassenger basePassenger;
		private BaseDriver baseDriver;
		/**
		 * Stays 0 unless a messageNumber constructor or the setter changes it.
		 */
		private int messageNumber=0;
		
		public OrderChild(Order order) {
			this.order = order;
		}
		public OrderChild(Order order,BaseDriver baseDriver) {
			this.order = order;
			this.baseDriver=baseDriver;
		}
		public OrderChild(Order order,BaseDriver baseDriver,int messageNumber) {
			this.order = order;
			this.baseDriver=baseDriver;
			this.messageNumber=messageNumber;
		}
		public OrderChild(Order order,BasePassenger basePassenger) {
			this.order = order;
			this.basePassenger=basePassenger;
		}
		public OrderChild(Order order,BasePassenger basePassenger,int messageNumber) {
			this.order = order;
			this.basePassenger=basePassenger;
			this.messageNumber=messageNumber;
		}
		public Order getOrder() {
			return order;
		}

		public void setOrder(Order order) {
			this.order = order;
		}

		public BasePassenger getBasePassenger() {
			return basePassenger;
		}

		public void setBasePassenger(BasePassenger basePassenger) {
			this.basePassenger = basePassenger;
		}
		public BaseDriver getBaseDriver() {
			return baseDriver;
		}
		public void setBaseDriver(BaseDriver baseDriver) {
			this.baseDriver = baseDriver;
		}
		public int getMessageNumber() {
			return messageNumber;
		}
		public void setMessageNumber(int messageNumber) {
			this.messageNumber = messageNumber;
		}
	}
}
