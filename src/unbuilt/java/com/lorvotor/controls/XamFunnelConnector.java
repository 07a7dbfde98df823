/*
 * Wires a funnel view, a new controller and the model to one shared service provider. The provider
 * holds four message channels plus the model itself, and the connector lets the view be swapped or
 * detached later.
 */
package com.lorvotor.controls;

class XamFunnelConnector
{
	private XamFunnelView _view;

	private XamFunnelController _controller;
	public XamFunnelController getController()
	{
		return _controller;
	}

	private XamFunnelChartImplementation _model;
	
	public XamFunnelConnector(XamFunnelView view, XamFunnelChartImplementation model)
	{
		ServiceProvider provider = new ServiceProvider();
		provider.addService("ConfigurationMessages", new MessageChannel());
		provider.addService("RenderingMessages", new MessageChannel());
		provider.addService("InteractionMessages", new MessageChannel());
		provider.addService("ModelUpdateMessages", new MessageChannel());

		XamFunnelController controller = new XamFunnelController();
		controller.funnelView = view;
		controller.setServiceProvider(provider);

		view.setServiceProvider(provider);

		_controller = controller;
		_view = view;

		model.setServiceProvider(provider);
		_model = model;
		provider.addService("Model", _model);
	}
	public void reconnectView(XamFunnelView view)
	{
		_view = view;
		_controller.funnelView = view;
		ServiceProvider provider = _controller.getServiceProvider();
		// The provider is cleared and set again so that the controller receives it anew only after
		// funnelView already points at the new view.
		_controller.setServiceProvider(null);
		_controller.setServiceProvider(provider);
		_view.setServiceProvider(provider);
	}
	public void disconnectView()
	{
		// Only the view is detached; the controller and the model keep the provider.
		if (_view != null)
		{
			_view.setServiceProvider(null);
		}
	}
}
