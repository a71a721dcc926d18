// The actions step of DetailsLauncher.launch (the Roku quick-start checkbox, ActionsAdapterInjector);
// the quick-start query goes over the TV's socket only, whose settings the server holds; this
// line stays out of the build (see README.md). Line unchanged.
package app.details

            // Reached unless an initial list is empty; a null list does not stop setup.
            owner.setActionsAdapterJob = scope.launch(Dispatchers.IO, block = ActionsAdapterInjector(owner))
