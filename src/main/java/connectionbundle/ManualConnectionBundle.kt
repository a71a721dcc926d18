package connectionbundle

/** The manual-connection bundle under the package the manual-connection screen imports it from. */
typealias ManualConnectionBundle = app.manualbundle.ManualConnectionBundle
